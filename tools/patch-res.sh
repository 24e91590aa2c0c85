#!/bin/bash
# Make AAR resources digestible for Debian's aapt 10 (framework-res of API 29).
# usage: patch-res.sh <dir of copied AAR res dirs>   (before aapt)
#        patch-res.sh --fix-r <R.java root>            (after aapt)
set -eu  # no pipefail: a grep that finds nothing is no error here
FW=/usr/share/android-framework-res/framework-res.apk
STATE=target/android/removed-attrs.txt
if [ "$1" = "--fix-r" ]; then
  # Re-add R.styleable.<S>_android_<X> for attrs removed below, as an alias of <S>_<X> (same meaning, app namespace)
  [ -s $STATE ] || exit 0
  while read -r S X; do
    grep -rlZ --include=R.java "int ${S}_${X} *=" "$2" | xargs -0 -r sed -i -E \
      "s#^(\s*)public static (final )?int ${S}_${X} *=(.*)#&\n\1public static \2int ${S}_android_${X} = ${S}_${X};#"
  done < $STATE
  exit 0
fi
R=$1
# 1. aapt v1 knows <item type="id" name=".."/> but not the short form <id name=".."/> that newer AARs use
grep -rlZ --include='*.xml' '<id ' "$R" | xargs -0 -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g'
# 2. framework attrs newer than API 29 (e.g. android:lStar, API 31) inside <declare-styleable>: drop them, remember which
aapt dump resources $FW 2>/dev/null | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#android:attr/##' | sort -u > target/android/fw-attrs.txt
: > $STATE
for X in $(grep -rhoE '<attr name="android:[A-Za-z0-9_]+"' "$R" | sed -E 's/.*android:([A-Za-z0-9_]+)"/\1/' | sort -u | comm -23 - target/android/fw-attrs.txt); do
  for f in $(grep -rl --include='*.xml' "<attr name=\"android:$X\"" "$R"); do
    awk -v X="$X" '/<declare-styleable name="/ { match($0, /name="[^"]*"/); s = substr($0, RSTART+6, RLENGTH-7) }
                   index($0, "<attr name=\"android:" X "\"") { print s, X >> "'$STATE'"; next } { print }' "$f" > "$f.tmp" && mv "$f.tmp" "$f"
  done
done
sort -u -o $STATE $STATE
# 3. style items that set framework attrs newer than API 29 (e.g. android:windowSplashScreenBackground in values-v31): drop the item
for X in $(grep -rhoE '<item name="android:[A-Za-z0-9_]+"' "$R" | sed -E 's/.*android:([A-Za-z0-9_]+)"/\1/' | sort -u | comm -23 - target/android/fw-attrs.txt); do
  grep -rlZ --include='*.xml' "<item name=\"android:$X\"" "$R" | xargs -0 -r perl -0777 -i -pe "s#<item name=\"android:$X\"[^>]*/>##g; s#<item name=\"android:$X\"[^>]*>.*?</item>##gs"
done
# 4. unitless <dimen>N</dimen> (Braze): aapt 10 wants a unit; declare it as a float-format dimen item
grep -rlZ --include='*.xml' -E '<dimen name="[^"]*">-?[0-9.]+</dimen>' "$R" | xargs -0 -r sed -i -E 's#<dimen name="([^"]*)">(-?[0-9.]+)</dimen>#<item name="\1" type="dimen" format="float">\2</item>#g'
