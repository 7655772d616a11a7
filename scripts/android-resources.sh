#!/usr/bin/env bash
# Unpacks the aars, makes R for the app and the libraries with aapt, and writes Robolectric's
# test_config.properties. Called by Maven at generate-sources: android-resources.sh <basedir> <target>
set -euo pipefail
base=$1; target=$2
rm -rf "$target/aar-unpacked" "$target/aar-classes"
mkdir -p "$target/aar-unpacked" "$target/aar-classes" "$target/generated-sources/r" "$base/objectbox-models"
res_args=(); packages=()
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/aar-classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$target/aar-classes/META-INF"
used=()
for pkg in "${packages[@]}"; do
  if [ -n "$pkg" ] && grep -rqF "${pkg//.//}/R\$" "$target/aar-classes"; then used+=("$pkg"); fi
done
extra=$(printf '%s\n' "${used[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res_args[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}
conf="$target/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.rentetix
PROPS
