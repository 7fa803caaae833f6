#!/bin/bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources.
#   $1 project basedir  $2 build directory (target)  $3 app package
#   $4 own packages that get an R too (colon-separated)  $5 the not.built list (paths under src/main/java)
# Output:
#   target/built-src/                     symlinks to src/main/java, less the not.built list
#   target/classes/                       classes.jar + libs/*.jar of every AAR (pre-AndroidX ones jetified)
#   target/generated-sources/r/           R.java for the app, the own packages and every AAR package; pwallet's R2
#   target/android/resources.ap_          aapt package -F: app res + stand-in res + AAR res, for Robolectric
#   target/test-classes/com/android/tools/test_config.properties   (Robolectric build-system API)
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2; PKG=$3; OWN=$4; NOT_BUILT=$5
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd); AAR=$OUT/aar

# 0. the built sources: every file of src/main/java that no not.built entry covers
SRC=$BASE/src/main/java
rm -rf "$OUT/built-src"; mkdir -p "$OUT/built-src"
set -f; skip=($NOT_BUILT); set +f   # entries may be globs: routes/*glass_module_home.java
(cd "$SRC" && find . -type f | sed 's#^\./##') | while IFS= read -r f; do
  for p in "${skip[@]}"; do case "$f" in $p|$p/*) continue 2;; esac; done
  mkdir -p "$OUT/built-src/$(dirname "$f")"; ln -s "$SRC/$f" "$OUT/built-src/$f"
done

unzip_to() { mkdir -p "$2"; unzip -qo "$1" -d "$2"; }

# 1. unpack each AAR once; its classes.jar + libs/*.jar go to target/classes.
#    A pre-AndroidX classes.jar (it names android/support) is jetified first.
stamp=$AAR/classes.stamp
list=$(ls "$AAR"/*/*.aar 2>/dev/null || true)
if [ ! -f "$stamp" ] || [ ! -d "$OUT/classes/androidx" ] || [ "$list" != "$(cat "$stamp")" ]; then
  for f in "$AAR"/*/*.aar; do
    [ -f "$f" ] || continue
    d=${f%.aar}
    rm -rf "$d"; unzip_to "$f" "$d"
    if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac android/support/v4 || true)" != 0 ]; then
      java -cp "$OUT/jetifier/*" "$BASE/tools/Jetify.java" "$d/classes.jar" "$d/classes-jetified.jar"
      mv "$d/classes-jetified.jar" "$d/classes.jar"
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip_to "$jar" "$OUT/classes"; done
  done
  rm -f "$OUT/classes/META-INF/MANIFEST.MF"
  echo "$list" > "$stamp"
fi

# 2. make the AAR resources digestible for aapt v1 (they were written for aapt2)
RES_AARS=$(ls -d "$AAR"/*/*/ 2>/dev/null | grep -v "^$AAR/test/" || true)
for d in $RES_AARS; do
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id ([^>]*[^/ ]) ?/?>(</id>)?#<item type="id" \1/>#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g'
  find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#="@id/#="@+id/#g'
done

# 3. aapt: app res first (it wins), the stand-ins' res, then each AAR's res as auto-added overlays
ARGS=(-S "$BASE/src/main/res"); PKGS=":$OWN"
# (the stand-ins' res without its package list, which aapt would take for a resource folder)
if [ -d "$BASE/stubs/lib/res" ]; then
  rm -rf "$OUT/stub-res"; cp -r "$BASE/stubs/lib/res" "$OUT/stub-res"; rm -f "$OUT/stub-res/packages"
  ARGS+=(-S "$OUT/stub-res")
fi
for d in $RES_AARS; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$PKG" ]; then
    case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS:$p";; esac
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then ARGS+=(-S "${d}res"); fi
done
[ -d "$BASE/stubs/lib/res" ] && for p in $(cat "$BASE/stubs/lib/res/packages" 2>/dev/null); do PKGS="$PKGS:$p"; done
[ -d "$BASE/src/main/assets" ] && ARGS+=(-A "$BASE/src/main/assets")
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r" "$OUT/android"
cp "$BASE/src/main/AndroidManifest.xml" "$OUT/android/AndroidManifest.xml"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/android/AndroidManifest.xml" -I "$FRAMEWORK" \
  -J "$OUT/generated-sources/r" -F "$OUT/android/resources.ap_" --extra-packages "${PKGS#:}" "${ARGS[@]}"

# 4. ButterKnife's R2 for pwallet: the same constants as its R
R=$OUT/generated-sources/r/com/bravarex/pwallet
sed -e 's/public final class R /public final class R2 /' "$R/R.java" > "$R/R2.java"

# 5. Robolectric (binary resources mode) reads this from the test class path
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/android/AndroidManifest.xml
android_resource_apk=$OUT/android/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-step: $(ls "$AAR"/*/*.aar | wc -l) AARs; R for $PKG ${PKGS//:/ }"
