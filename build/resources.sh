#!/usr/bin/env bash
# Makes R classes and the resource APK with Debian's aapt from src/main/res and the unpacked AARs' res/,
# and puts each AAR's classes.jar on the class path (its classes under target/classes).
# Usage: build/resources.sh <build directory>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aars=$out/aars
gen=$out/generated-sources/r
res=$out/aar-res
mkdir -p "$gen" "$out/classes" "$res"
framework=/usr/share/android-framework-res/framework-res.apk
packages=()
resargs=()
for file in "$out"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  dir=$aars/$name
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
  if [ -f "$dir/classes.jar" ] && [ ! -f "$out/classes/.unpacked-$name" ]; then
    (cd "$out/classes" && unzip -qo "$dir/classes.jar" && touch ".unpacked-$name")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    if [ ! -d "$res/$name" ]; then
      cp -r "$dir/res" "$res/$name"
      find "$res/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g'
      find "$res/$name" -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#android:lStar="[^"]*"##g'
    fi
    resargs+=(-S "$res/$name")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  -I "$framework" --auto-add-overlay ${extra:+--extra-packages "$extra"} -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
PROPS
