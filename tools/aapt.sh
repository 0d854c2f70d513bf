#!/usr/bin/env bash
# Makes R and the binary resource package with Debian's aapt (no Android SDK here): unpacks the
# AARs that maven-dependency-plugin copied to target/aars, puts their classes in target/classes and
# hands their res/ to aapt beside the app's own and the stand-in slider's.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/aapt/assets $t/generated-sources/r
res=(-S src/main/res -S stubs/imageslider/res)
pkgs=com.denzcoskun.imageslider
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes ; fi
  done
  # every library whose R.txt names resources gets its own R class
  if [ -s "$d/R.txt" ]; then pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2); fi
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither <id name=.../>, nor format= on android: attrs in styleables, nor forward @id/ references
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$pkgs" -F $t/aapt/resources.ap_
