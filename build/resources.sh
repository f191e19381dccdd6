#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt), then builds the resource table
# with Debian's aapt and writes R.java for every package whose R is not committed, plus the file
# through which Robolectric finds the compiled resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r" && mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes dir; prints the res dir when the AAR has resources
  local aar=$1 out=$2 x="$T/aar-x/$(basename "$1" .aar)"
  mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
  [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$out"
  for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    # aapt 1 reads <id name=".."/> only as <item type="id" ../>, refuses format= on android: attributes
    # in declare-styleable, and wants each @id/ that a layout uses declared before.
    find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    local ids
    ids=$(grep -rhoE '@id/[A-Za-z0-9_]+' "$x/res" 2>/dev/null | sed 's#@id/##' | sort -u || true)
    if [ -n "$ids" ]; then
      mkdir -p "$x/res/values"
      { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } \
        > "$x/res/values/aar_ids.xml"
    fi
    echo "$x"
  fi
}

RES=()
PKGS=()
for aar in "$T"/aars/*.aar; do
  [ -f "$aar" ] || continue
  x=$(unpack "$aar" "$T/classes")
  if [ -n "$x" ]; then
    RES+=(-S "$x/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  else
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-x/$(basename "$aar" .aar)/AndroidManifest.xml" | head -1)
    PKGS+=("$p")
  fi
done
for aar in "$T"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes" >/dev/null; done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J "$T/aar-x" -F "$T/resources.ap_"

# One R for every package: the AARs' and the project's own, except those committed in src/main/java.
for p in "${PKGS[@]}" $(cat build/r-packages.txt); do
  [ -f "src/main/java/${p//.//}/R.java" ] && continue
  d="$T/generated-sources/r/${p//.//}"
  mkdir -p "$d" && sed "s/^package .*;/package $p;/" "$T/aar-x/R.java" > "$d/R.java"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dratenia.weddingitems
PROPS
