#!/usr/bin/env bash
# Does for this Maven build what the Android Gradle plugin would: unpacks the aars, has Debian's
# aapt make R.java and the resource apk, merges the aars' classes into one jar for the classpath,
# gathers the app's and the stand-ins' sources and writes Robolectric's test config.
# Usage: android.sh <basedir> <target>
set -euo pipefail
base=$1 target=$2
aars=$target/aars gen=$target/generated-sources/r src=$target/android-sources
framework=/usr/share/android-framework-res/framework-res.apk

packages=() resdirs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # Debian's aapt rejects <id name="x"/> in values files
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' {} +
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
done

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resdirs[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

jar=$target/android-libraries.jar classes=$target/aar-classes
if [ ! -d "$classes" ]; then
  mkdir -p "$classes"
  for dir in "$aars"/*/; do
    for j in "$dir"classes.jar "$dir"libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$classes" -x META-INF/MANIFEST.MF 2>/dev/null || true; done
  done
  rm -f "$jar" && (cd "$classes" && jar cf "$jar" .)
fi

rm -rf "$src" && mkdir -p "$src"
cp -r "$base/src/main/java/." "$base/stubs/." "$src/"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=media.best.audio.music.sound.musicplayer
PROPS
