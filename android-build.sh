#!/bin/bash
# The Android part of the build that Maven lacks, run by pom.xml at generate-sources with the
# dependency files ($1) and jarjar's classpath ($2): unpacks each AAR's classes into target/classes,
# moves the rating dialog's old support-library references to AndroidX (as Jetifier does), and
# links the resources with Debian's aapt2 into target/resources.ap_ and the R classes.
set -e
out=target/android
classes=target/classes
rm -rf $out
mkdir -p $out/aar $out/flat $out/gen $classes
res=()
packages=()
IFS=: read -ra files <<< "$1"
for file in "${files[@]}"; do
    [[ $file == *.aar ]] || continue
    name=$(basename "$file" .aar)
    dir=$out/aar/$name
    unzip -q -o "$file" -d $dir
    jar=$dir/classes.jar
    if [[ $name == ratingdialog-* ]]; then
        printf 'rule android.support.v7.app.** androidx.appcompat.app.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v4.graphics.** androidx.core.graphics.@1
' > $out/rules
        java -cp "$2" org.pantsbuild.jarjar.Main process $out/rules $jar $dir/androidx.jar
        jar=$dir/androidx.jar
    fi
    for j in $jar $dir/libs/*.jar; do
        [ -f $j ] && unzip -q -o $j -d $classes
    done
    if [ -d $dir/res ]; then
        aapt2 compile --dir $dir/res -o $out/flat/$name.zip
        res+=(-R $out/flat/$name.zip)
    fi
    if [ -s $dir/R.txt ]; then
        packages+=(--extra-packages "$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)")
    fi
done
aapt2 compile --dir src/main/res -o $out/flat/app.zip
aapt2 link -o target/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay "${res[@]}" -R $out/flat/app.zip \
    --java $out/gen "${packages[@]}"
javac -nowarn -d $classes $(find $out/gen -name '*.java')
