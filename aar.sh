#!/bin/sh
set -e
r=
for a in target/dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d target/classes; done
  [ ! -d $d/res ] || r="$r -S $d/res"
done
mkdir -p target/generated-sources/r
rm -f target/k
keytool -genkeypair -keystore target/k -storetype jks -storepass 123456 -keypass 123456 -keyalg EC -dname CN=api.example
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk --extra-packages android.support.v7.appcompat:cn.pedant.SweetAlert:com.pnikosis.materialishprogress -M src/main/AndroidManifest.xml -S src/main/res $r -J target/generated-sources/r -F target/app.ap_
