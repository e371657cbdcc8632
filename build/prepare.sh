#!/usr/bin/env bash
# Build step run by pom.xml (antrun, generate-sources): unpacks the AARs Maven copied, runs aapt over
# the app's and the AARs' resources (R.java + resource package), compiles the R classes, and writes
# Robolectric's test_config.properties.
set -euo pipefail
base="$1"; out="$2"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/gen-r" "$out/tmp"
res=(-S "$base/src/main/res"); pkgs=()
unpack() {  # $1 aar, $2 classes dir
  local d="$out/aar/$(basename "$1" .aar)"
  mkdir -p "$d"; unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  return 0
}
for a in "$out"/aars/*.aar; do unpack "$a" "$out/classes"; done
for a in "$out"/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" "$out/test-classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$fw" -J "$out/gen-r" -F "$out/resources.ap_" --extra-packages "$extra"
javac -nowarn -encoding UTF-8 -d "$out/classes" $(find "$out/gen-r" -name R.java)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zalratec.hailiangxs
PROPS
