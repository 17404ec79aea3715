#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR
# to target/aar/: unpacks each, puts each AAR's classes on the class path (target/classes), links all
# resources with Debian's aapt (v1) into R.java files + target/resources.ap_, and writes Robolectric's
# test_config.properties.
set -eu
T=target
APP_PKGS=cn.lannenia.im:cn.lannenia.common     # extra app packages that also get an R class
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res="-S src/main/res" pkgs=$APP_PKGS
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    res="$res -S $d/res"
    rm -rf $d/res/*-v3[0-9]*      # needs framework attrs/colors newer than API 29 (android:lStar, system_neutral1_*)
    # aapt2-only syntax -> aapt v1: <id name=".."/> tags, format= on redeclared android: attrs,
    # forward references to ids (@id/x before @+id/x) in layouts
    find $d/res -path '*/values*/*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g; s#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
      -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n1)"
done
assets=; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --custom-package cn.lannenia.rose \
  --extra-packages "$(echo "$pkgs" | tr : '\n' | sort -u | paste -sd: -)"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.lannenia.rose
P
# The sources in the build: src/main/java less the pom's exclusion list, copied to target/src (the pom's source root)
rm -rf $T/src && mkdir -p $T/src && cp -r src/main/java/. $T/src/
sed -n 's#^ *<exclude>\(.*\)</exclude>#\1#p' pom.xml | while read -r f; do rm -f "$T/src/$f"; done
