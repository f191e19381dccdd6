#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt2), then builds the resource table
# with Debian's aapt2 and writes R.java for every package whose R is not committed, plus the file
# through which Robolectric finds the compiled resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
X=$T/aar-x
APP=com.dratenia.weddingitems
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$T/generated-sources/r" && mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes dir
  local x="$X/$(basename "$1" .aar)"
  mkdir -p "$x" && unzip -q -o "$1" -d "$x"
  [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$2"
  for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  return 0
}

# Each AAR's res is compiled and linked as an overlay; src/main/res comes last, so the app's values win
# (live-event-bus also defines app_name).
OVERLAYS=()
PKGS=()
for aar in "$T"/aars/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$T/classes"
  x="$X/$(basename "$aar" .aar)"
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    aapt2 compile --dir "$x/res" -o "$x/res.flata"
    OVERLAYS+=(-R "$x/res.flata")
  fi
done
for aar in "$T"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done

aapt2 compile --dir src/main/res -o "$X/app.flata"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${OVERLAYS[@]}" -R "$X/app.flata" "${ASSETS[@]}" --java "$X/r" -o "$T/resources.ap_"

# One R for every package: the AARs' and the project's own, except those committed in src/main/java.
for p in "${PKGS[@]}" $(cat build/r-packages.txt); do
  [ -f "src/main/java/${p//.//}/R.java" ] && continue
  d="$T/generated-sources/r/${p//.//}"
  mkdir -p "$d" && sed "s/^package .*;/package $p;/" "$X/r/${APP//.//}/R.java" > "$d/R.java"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
PROPS
