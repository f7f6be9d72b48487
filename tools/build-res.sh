#!/bin/bash
# Puts AAR classes on the class path and links app + AAR resources with Debian's aapt (API 29).
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk; GEN=$T/generated-sources/r
mkdir -p $T && exec 9>$T/build-res.lock && flock 9               # one run at a time
# nothing to do while the linked resources are newer than every input
[ -f $T/app.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aar -newer $T/app.ap_ | head -1)" ] && exit 0
rm -rf $T/aarx $T/res $GEN && mkdir -p $T/aarx $T/res $GEN $T/classes
PKGS=""
for aar in $T/aar/*.aar; do                                   # 1. unpack AARs
  n=$(basename $aar .aar); d=$T/aarx/$n; unzip -qo $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $d/res ] || continue
  cp -r $d/res $T/res/$n; PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# 2. aapt-1 gaps: no <id> tag, no format on android: attrs, no forward @+id refs
find $T/res -path '*/values*' -name '*.xml' -exec sed -i -E \
  's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
cp -r src/main/res $T/res/app                                   # app res first (highest priority)
mkdir -p $T/res/zz-ids/values
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' $T/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/res/zz-ids/values/ids.xml
# 3. android:lStar (API 31, used by androidx.core >= 1.7) is missing from API-29 framework-res: add it with its real id
mkdir -p $T/ext/res/values && echo '<manifest package="android"/>' > $T/ext/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/ext/res/values/v.xml
aapt package -f -x -M $T/ext/AndroidManifest.xml -S $T/ext/res -F $T/ext/android-ext.apk
# 4. aapt-1 insists attr is type 0x01; public.xml uses AGP's attr=0x04, so link with 01<->04 swapped and swap back after
SWAP='s/0x7f01([0-9a-f]{4})/0x7fXX\1/gI; s/0x7f04([0-9a-f]{4})/0x7f01\1/gI; s/0x7fXX/0x7f04/g'
[ -f $T/res/app/values/public.xml ] && sed -i -E "$SWAP" $T/res/app/values/public.xml
S=""; for d in $T/res/app $T/res/material-* $T/res/appcompat-[0-9]* $T/res/*; do
  case "$S " in *" -S $d "*) ;; *) S="$S -S $d";; esac; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -I $FW -I $T/ext/android-ext.apk \
  -J $GEN --extra-packages "${PKGS#:}" -F $T/app.new.ap_ 2> >(grep -v 'ResourceType W' >&2)
"${JAVA:-java}" tools/SwapTypes.java $T/app.new.ap_ 1 4 && mv -f $T/app.new.ap_ $T/app.ap_
find $GEN -name R.java -exec sed -i -E "$SWAP" {} +
# 5. hand-written R classes in src/main/java win over aapt's
(cd src/main/java && find . -name R.java) | while read -r f; do rm -f $GEN/$f; done
