#!/bin/bash
# Unpacks the AARs copied by maven-dependency-plugin and runs aapt (see README.md).
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk; RES=(); PKGS=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  mkdir -p $out
  for aar in $T/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/unpacked/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; rm "$aar"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d $out; done
    [ $kind = main ] || continue
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      RES+=(-S "$d/res"); PKGS+=("$(grep -om1 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
mkdir -p $T/generated-sources/r
EXTRA=$(IFS=:; echo "${PKGS[*]}")
echo "aapt --extra-packages $EXTRA"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/playerxtreme.apk --extra-packages "$EXTRA"
