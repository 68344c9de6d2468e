#!/bin/bash
# Compiles src/main/res with the res/ of every AAR (android-libs/target/aar) into R.java (the app's package
# and each library's) and the resource APK that Robolectric reads. Assets .tflite stay uncompressed (-0) for openFd.
set -e
root=$1 out=$2
libs=() pkgs=()
for d in "$root"/android-libs/target/aar/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ]; then
    libs+=(-S "$d/res")
    pkgs+=("$pkg")
  # A library without res/ whose classes use its own R (Conductor: ids of its dependencies) gets one too.
  elif unzip -p "$d/classes.jar" | grep -aq "${pkg//.//}/R\\\$"; then
    pkgs+=("$pkg")
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m -0 tflite --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${libs[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$out/generated-sources/app" -F "$out/resources.ap_"
