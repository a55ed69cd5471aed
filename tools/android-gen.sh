#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/android, puts their classes where javac and the
# tests see them, and runs Debian's aapt over the app's and the libraries' resources: R.java for
# each package and the resource package that Robolectric loads.
set -euo pipefail
base=$1 out=$2 gen=$2/android
rm -rf "$gen/aar" "$gen/r-src"; mkdir -p "$gen/aar" "$gen/r-src" "$out/classes" "$out/test-classes"
res=(-S "$base/src/main/res") pkgs=()
for f in "$gen"/aars-all/*.aar; do
  d=$gen/aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  main=$gen/aars-main/${f##*/}
  to=$out/classes; [ -f "$main" ] || to=$out/test-classes
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$to" 2>/dev/null || [ $? = 11 ]; fi
  [ -f "$main" ] || continue
  pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # aapt 1 does not read the short form <id name="x"/>
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen/r-src" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$gen/resources.ap_"
