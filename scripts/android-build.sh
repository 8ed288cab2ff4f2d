#!/usr/bin/env bash
# The Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. every AAR unpacked, its classes.jar onto the class path;
#  2. aapt: R classes of com.my089 and of each AAR package, and the resources APK that
#     Robolectric loads (target/resources.apk, named by test_config.properties);
#  3. gcc: the stand-ins of the native libraries "urls" and "sign" (stubs/native) into target/native.
# $1: the framework-res.apk that aapt links against; $2: the build folder (target).
set -euo pipefail
cd "$(dirname "$0")/.."
framework="$1"
target="${2:-target}"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

# 1. AARs (copied by maven-dependency-plugin into target/aar-files) unpacked into target/aar/<name>,
#    their classes into target/classes (test-scope ones into target/test-classes)
for aar in "$target"/aar-files/*.aar "$target"/aar-files/test/*.aar; do
  name=$(basename "$aar" .aar)
  case "$aar" in */test/*) dir="$target/aar-test/$name"; out="$target/test-classes";;
                 *) dir="$target/aar/$name"; out="$target/classes";; esac
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out" 2>/dev/null
  fi
done

# 2. resources
resdirs=(-S src/main/res)
packages=()
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${resdirs[@]}" "${assets[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.apk"
here=$(pwd)
targetdir=$(cd "$target" && pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$targetdir/resources.apk
android_custom_package=com.my089
EOF

# 3. native stand-ins
javac_path=$(readlink -f "$(command -v javac)")
jdk=${JAVA_HOME:-$(dirname "$(dirname "$javac_path")")}
for lib in urls sign; do
  src="stubs/native/$lib.c"
  so="$target/native/lib$lib.so"
  if [ ! -f "$so" ] || [ "$src" -nt "$so" ]; then
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$so" "$src"
  fi
done
