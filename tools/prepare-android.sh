#!/bin/bash
# generate-sources step of a module (run in the module's folder):
# sources.txt -> links in target/src, AAR classes -> target/classes, aapt -> R.java + resources.ap_, Robolectric test_config.
# usage: prepare-android.sh <manifest package>
set -euo pipefail
BASE=$PWD
TOOLS=$(cd "$(dirname "$0")" && pwd)
A=target/android
AARS=$A/aars
CLASSES=target/classes
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$1   # the manifest package of the module
rm -rf $A/gen $A/res $A/resources.ap_ $AARS target/src
mkdir -p $CLASSES/META-INF $A/gen $A/res target/test-classes/com/android/tools target/src

# the module's sources: each line of sources.txt names a folder (with its subfolders), a folder's own files
# (folder/*) or a file of ../src/main/java; a line that starts with - leaves that out again; # starts a comment.
# An untracked sources.local.txt beside it adds a developer's own lines while a part is brought in.
SRC=$(cd "$BASE/../src/main/java" && pwd)
expand() { # one sources.txt entry -> the files it names
  case "$1" in
    */\*) find "$SRC/${1%/\*}" -maxdepth 1 -type f \( -name '*.kt' -o -name '*.java' \) ;;
    *) find "$SRC/$1" -type f \( -name '*.kt' -o -name '*.java' \) ;;
  esac | sed "s#^$SRC/##"
}
: > $A/in.txt; : > $A/out.txt
while read -r e; do
  e=${e%%#*}; e=$(echo $e)
  case "$e" in "") ;; -*) expand "${e#-}" >> $A/out.txt ;; *) expand "$e" >> $A/in.txt ;; esac
done < <(cat sources.txt; echo; cat sources.local.txt 2>/dev/null)
sort -u $A/in.txt | comm -23 - <(sort -u $A/out.txt) | while read -r f; do
  d=$(echo "$f" | sed 's#^\(\.\./\)*stubs/[^/]*/##')  # a folder stubs/<name>/ (named as ../../../stubs/<name>) is a source root
  mkdir -p "target/src/$(dirname "$d")"; ln -s "$SRC/$f" "target/src/$d"
done
# 0. unzip each AAR copied by maven-dependency-plugin (target/android/aar-files/{main,test}/<g>.<a>.aar)
#    to target/android/aars/<g>.<a>/ ; test-only AARs get a marker so that their classes go to target/test-classes
mkdir -p $AARS
for f in $A/aar-files/main/*.aar $A/aar-files/test/*.aar; do
  [ -f "$f" ] || continue
  d="$AARS/$(basename "$f" .aar)"; unzip -qo "$f" -d "$d"
  case "$f" in */test/*) touch "$d/.test-only" ;; esac
done

# 1. every AAR's classes.jar and libs/*.jar -> target/classes (test-only AARs -> target/test-classes). META-INF/*.kotlin_module files are renamed
#    per AAR (kotlinc needs every one of them to see top-level functions; two AARs may use the same name),
#    META-INF/services/* are appended, the rest of META-INF is dropped.
for d in $AARS/*/; do
  n=$(basename "$d")
  OUT=$CLASSES; [ -f "$d.test-only" ] && OUT=target/test-classes
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -d $OUT -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
    for m in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 'META-INF/services/*' 2>/dev/null || true); do
      case "$m" in
        */) ;;
        META-INF/services/*) mkdir -p $OUT/META-INF/services; unzip -p "$j" "$m" >> "$OUT/$m"; echo >> "$OUT/$m" ;;
        *) mkdir -p $OUT/META-INF; unzip -p "$j" "$m" > "$OUT/META-INF/${n}__$(basename "$m")" ;;
      esac
    done
  done
done

# 2. resources: app res first (wins), then every AAR's res; all copied, so that we can patch what aapt 10 can't read
cp -r src/main/res $A/res/_app
RES_ARGS=(-S $A/res/_app)
PKGS=()
for d in $AARS/*/; do
  n=$(basename "$d")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$A/res/$n"
    RES_ARGS+=(-S "$A/res/$n")
  fi
  # an AAR's assets (e.g. threetenabp's time-zone data) go into the .ap_ as Android's build merges them
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then RES_ARGS+=(-A "$d/assets"); fi
done
bash $TOOLS/patch-res.sh $A/res
EXTRA=$(printf '%s\n' "${PKGS[@]}" $(sed 's/#.*//' r-packages.txt) | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -I $FW \
  --min-sdk-version 21 --target-sdk-version 34 \
  --extra-packages "$EXTRA" -J $A/gen -F $A/resources.ap_

# 3. Robolectric (binary resources mode) reads this from the test class path
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BASE/$A/resources.ap_
android_custom_package=$APP_PKG
PROPS
bash $TOOLS/patch-res.sh --fix-r $A/gen
# compile the R classes right away (26 MB of generated source: much faster with javac alone than through kotlinc)
find $A/gen -name R.java > $A/r-sources.txt
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn -encoding UTF-8 --release 17 -d $CLASSES @$A/r-sources.txt
echo "prepare-android: $(find target/src -type l | wc -l) source files, $(ls $AARS | wc -l) AARs, ${#PKGS[@]} R packages"
