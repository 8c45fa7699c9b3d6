#!/bin/bash
# Resource step of the build (run by the pom at generate-sources): unpacks the AARs, links src/main/res with the res/ of
# every unpacked AAR through Debian's aapt, writes R.java for the app, for every other R package that the
# code imports and for each AAR's package, and the resource apk and test_config.properties that
# Robolectric loads.
set -e
cd "$(dirname "$0")/.."
base=$(pwd)
T=target
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r $T/test-config/com/android/tools
# unpack each AAR once; its classes.jar (and libs/) go into target/classes, on every class path
mkdir -p $T/aars $T/classes
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  unzip -q -o "$f" -d "$d"
  # Debian's aapt reads ids only as <item type="id">
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/*' -d $T/classes
    # Kotlin finds an AAR's top-level functions (e.g. viewModelScope) only through its module file
    unzip -q -o "$j" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
  done
done
res=(-S src/main/res)
pkgs=()
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); pkgs+=("$p"); fi
done
# R packages that the code imports, less those whose R class the sources hold by hand
for p in $(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?\s*$' src/main/java stubs 2>/dev/null | sed -E 's/^import //; s/\.R;?\s*$//' | sort -u); do
  [ -f "src/main/java/${p//.//}/R.java" ] || pkgs+=("$p")
done
[ -f build/r-packages.txt ] && pkgs+=($(grep -v '^#' build/r-packages.txt))
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.qq.ac.android' | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
# this aapt knows no res/navigation: the graphs stand in res/xml, and each R gets a class navigation naming them
nav=$(grep -l '<navigation' src/main/res/xml/*.xml 2>/dev/null | xargs -r -n1 basename | sed 's/\.xml$//')
if [ -n "$nav" ]; then
  for r in $(find $T/generated-sources/r -name R.java); do
    body=$(for n in $nav; do v=$(sed -n '/public static final class xml /,/^    }/p' "$r" | grep -oE "int $n=0x[0-9a-f]+" | cut -d= -f2); echo "        public static final int $n=$v;"; done)
    sed -i '$d' "$r"
    printf '    public static final class navigation {\n%s\n    }\n}\n' "$body" >> "$r"
  done
fi
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.qq.ac.android
PROPS
echo "aapt: linked ${#res[@]} res folders, R for $(echo "$extra" | tr ':' '\n' | wc -l) extra packages"
