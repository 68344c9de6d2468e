#!/bin/bash
# Takes each AAR of $1 apart into $2/<name>/ (classes.jar, libs/*.jar, res/, AndroidManifest.xml)
# and merges the classes of all of them into $3. Debian's aapt (v1) reads res/ after three rewrites that keep
# their meaning: <id name> as <item type="id">, @id/ references as @+id/, no format on android: attrs; and
# android:lStar (API 31, unknown to it) stands as a local attr android_lStar, which keeps its R field's name.
set -e
mkdir -p "$2" "$3"
for f in "$1"/*.aar; do
  d="$2/$(basename "$f" .aar)"
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#"@id/#"@+id/#g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$3" -x 'META-INF/MANIFEST.MF'; fi
  done
done
