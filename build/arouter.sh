#!/usr/bin/env bash
# Builds ARouter's route tables: arouter-compiler's RouteProcessor runs over the compiled classes
# that carry @Route (Kotlin and Java alike), and its generated sources are compiled into the classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
CP="$T/classes:$(cat "$T/classpath.txt")"
GEN=$T/generated-sources/arouter
rm -rf "$GEN" "$T/arouter-support" && mkdir -p "$GEN" "$T/arouter-support"
# The processor looks up the support library's Fragment type, which this AndroidX build doesn't have.
mkdir -p "$T/arouter-support/src/android/support/v4/app"
echo 'package android.support.v4.app; public class Fragment {}' > "$T/arouter-support/src/android/support/v4/app/Fragment.java"
javac -nowarn -d "$T/arouter-support" "$T/arouter-support/src/android/support/v4/app/Fragment.java"
classes=$(cd "$T/classes" && grep -rl --include='*.class' 'Lcom/alibaba/android/arouter/facade/annotation/Route;' com/dratenia \
  | grep -v '\$' | sed 's/\.class$//; s#/#.#g' || true)
[ -n "$classes" ] || exit 0
javac -nowarn -proc:only -implicit:none -processor com.alibaba.android.arouter.compiler.processor.RouteProcessor \
  -AAROUTER_MODULE_NAME=app -s "$GEN" -cp "$CP:$T/arouter-support" $classes
javac -nowarn -proc:none -d "$T/classes" -cp "$CP" $(find "$GEN" -name '*.java')
