set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/dep
C=node_modules/@capacitor/android/capacitor/src/main
P=com.getcapacitor.android
for a in target/dep/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res"; P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
sed -i 's/<id name=/<item type="id" name=/' target/dep/*/res/values/values.xml
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I target/dep/android-all-*.jar -S src/main/res -S $C/res $S \
  -A src/main/assets -A $C/assets -J target/gen --extra-packages $P -F target/app.ap_
rm target/gen/com/selriria/vod/R.java
javac -d target/classes -cp "target/dep/*:target/classes" $(find $C/java target/gen -name '*.java')
mvn test
