#!/bin/bash
# Android resources and AAR classes for a Maven build (run by exec-maven-plugin at generate-sources).
#  - unpacks each AAR listed in target/android/aars-{main,test}.txt (written by dependency:build-classpath)
#  - puts the AARs' classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  - links src/main/res + the AARs' res/ with Debian's aapt (v1) against framework-res.apk (API 29; or arg 4)
#    -> target/generated-sources/r/**/R.java (app package + extra packages) and target/android/resources.ap_
#  - writes com/android/tools/test_config.properties for Robolectric into target/test-classes
# args: <basedir> <build dir> <extra R packages, colon-separated (may be empty)> [framework res apk/jar for -I]
set -euo pipefail
BASE=$1; OUT=$2; EXTRA_OWN=${3:-}
FW=${4:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "android-res.sh: needs Debian's aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }

A=$OUT/android
rm -rf "$A/aar" "$A/res-app" "$A/res-ids" "$OUT/generated-sources/r"
mkdir -p "$OUT/objectbox-models" "$A/aar" "$A/res-ids/values" "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# 1. unpack AARs in class-path order (that order is also the resource priority order)
RES_DIRS=(); PKGS=()
i=0
for scope in main test; do
  list=$A/aars-$scope.txt
  [ -s "$list" ] || continue
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  IFS=: read -r -a files <<< "$(tr -d "\n" < "$list")"
  for f in "${files[@]}"; do
    [ -n "$f" ] || continue
    i=$((i+1)); d=$A/aar/$(printf %03d $i)-$(basename "$f" .aar)
    if [[ $(basename "$f") == refresh-* ]]; then   # SmartRefreshLayout refers to android.support: jetify it
      java -cp "$(cat "$A/jars-test.txt")" "$BASE/build/Jetify.java" "$f" "$A/$(basename "$f")"; f=$A/$(basename "$f")
    fi
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    if [ $scope = main ]; then
      [ -d "$d/res" ] && RES_DIRS+=("$d/res")
      if [ -s "$d/R.txt" ]; then   # the library's code uses its own R class
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done

# 2. the app's res (copied, so it can be patched like the AARs')
if [ -d "$BASE/src/main/res" ]; then cp -r "$BASE/src/main/res" "$A/res-app"; else mkdir -p "$A/res-app"; fi

# 3. make AAR resources (written for aapt2) acceptable to aapt v1
for f in "$A"/res-app/values*/*.xml "$A"/aar/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
done
# aapt v1 fails on @id/x used before the @+id/x that defines it: declare every @+id up front
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$A/res-app" "$A"/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$A/res-ids/values/ids.xml"

# 4. aapt: app res first (wins), then the AARs in class-path order
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
EXTRA=$( { [ -n "$EXTRA_OWN" ] && echo "$EXTRA_OWN" | tr ':,' '\n\n'; printf '%s\n' "${PKGS[@]+"${PKGS[@]}"}"; } \
         | grep -v -x -F "$APP_PKG" | grep -v '^$' | awk '!seen[$0]++' | paste -s -d: - || true)
S_ARGS=(-S "$A/res-app" -S "$A/res-ids")
for r in "${RES_DIRS[@]+"${RES_DIRS[@]}"}"; do S_ARGS+=(-S "$r"); done
ASSET_ARGS=(); [ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${S_ARGS[@]}" "${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"}" \
  -I "$FW" -J "$OUT/generated-sources/r" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$A/resources.ap_"

# 5. tell Robolectric where the resources apk and the manifest are
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$A/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res.sh: R for $APP_PKG${EXTRA:+:$EXTRA}; $(( ${#RES_DIRS[@]} )) AAR res dirs; apk $A/resources.ap_"
