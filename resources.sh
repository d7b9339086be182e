#!/bin/sh
# The build's resource step, run by Maven in generate-resources with the android-all jar as $1:
# makes the id list from R.java, takes from npm the files that R names, and compiles and links
# every resource with aapt2 into target/app.ap_, each id pinned to the value that R.java gives.
set -eu
export LC_ALL=C
t=target/res
rm -rf $t && mkdir -p $t/npm $t/npm-res/drawable $t/npm-res/raw
awk '/ class [a-z]+ /{t=$5} / int /{n=$4; if (t == "style") gsub("_", ".", n); sub(";", "", $6)
  print "com.FenbeNor.android:" t "/" n " = " $6}' src/main/java/com/FenbeNor/android/R.java >$t/ids.txt

# unpack PACKAGE DIR...: unpacks an npm package wherever the app's node_modules hold it
unpack() {
  f=$t/npm/$(npm pack -q "$1" --pack-destination $t/npm)
  shift
  for d; do mkdir -p $t/app/$d && tar xzf "$f" -C $t/app/$d --strip-components=1; done
}
unpack expo-router@5.0.7 node_modules/expo-router
s=node_modules/@react-navigation
unpack @react-navigation/elements@2.9.47 node_modules/expo-router/$s/bottom-tabs/$s/elements node_modules/expo-router/$s/native-stack/$s/elements
unpack @expo/vector-icons@14.1.0 node_modules/@expo/vector-icons
unpack @expo-google-fonts/manrope@0.2.3 node_modules/@expo-google-fonts/manrope

# Each file takes React Native's name for its path and is kept when R names it;
# sorted, an @1x file comes after the plain one and takes its place.
(cd $t/app && find node_modules -name '*.png' -o -name '*.ttf' | grep -v -e '@[2-4]x' -e '\.ios\.' | sort | while read -r f; do
  case $f in *.ttf) d=raw ;; *) d=drawable ;; esac
  b=${f##*/}
  n=$(echo "${f%/*}/${b%%[@.]*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  if grep -q ":$d/$n " ../ids.txt; then cp "$f" ../npm-res/$d/$n.${f##*.}; fi
done)
aapt2 compile --dir src/main/res -o $t/main.zip
aapt2 compile --dir $t/npm-res -o $t/npm.zip
aapt2 link -o target/app.ap_ -I "$1" --manifest src/main/AndroidManifest.xml --stable-ids $t/ids.txt $t/main.zip $t/npm.zip
