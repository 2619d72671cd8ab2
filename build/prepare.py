#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Stages the sources of src/main/java that are in the build (all but what out-of-build.txt names)
   into target/build-src, as hard links.
2. Unzips each AAR that maven-dependency-plugin copied to target/aars: its classes into
   target/classes, its res/ (rewritten into what Debian's aapt v1 reads) for the resource link.
3. Links src/main/res with the AARs' res through aapt against framework-res.apk and the
   android-ext package (API 30-35 framework resources, build/android-ext), writing R.java
   into target/generated-sources/r and the resource table into target/resources.ap_.
4. Writes Robolectric's test_config.properties so tests find that manifest and table.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "kz.dalbebex"


def out_of_build():
    entries = []
    with open(os.path.join(ROOT, "out-of-build.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                entries.append(line.rstrip("/"))
    return entries


def stage_sources():
    src = os.path.join(ROOT, "src/main/java")
    dst = os.path.join(TARGET, "build-src")
    shutil.rmtree(dst, ignore_errors=True)
    excluded = set(out_of_build())
    count = 0
    for base, subdirs, files in os.walk(src):
        rel_base = os.path.relpath(base, ROOT)
        subdirs[:] = [d for d in subdirs if os.path.join(rel_base, d) not in excluded]
        for name in files:
            rel = os.path.join(rel_base, name)
            if rel in excluded or not name.endswith((".kt", ".java")):
                continue
            target = os.path.join(dst, os.path.relpath(os.path.join(base, name), src))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.link(os.path.join(base, name), target)
            count += 1
    print(f"prepare: {count} source files staged")


def clean_project_classes():
    """Drops the classes compiled from the project's sources last time (not the AARs' or R), so
    that a file taken out of the build leaves no stale class behind."""
    classes = os.path.join(TARGET, "classes")
    listing = os.path.join(TARGET, "aar-res", ".classes")
    if not os.path.exists(listing):
        return
    keep = set(open(listing).read().split("\n"))
    for base, _, files in os.walk(classes):
        for name in files:
            if name.endswith(".class") and not (name == "R.class" or name.startswith("R$")):
                path = os.path.join(base, name)
                if os.path.relpath(path, classes) not in keep:
                    os.remove(path)


def aar_package(manifest_xml):
    m = re.search(rb'package="([^"]+)"', manifest_xml)
    return m.group(1).decode() if m else None


def rewrite_res(src_dir, dst_dir, ids):
    """Rewrites the aapt2-only syntax of AAR resources into what aapt v1 reads."""
    for path in glob.glob(os.path.join(src_dir, "**", "*"), recursive=True):
        if os.path.isdir(path):
            continue
        rel = os.path.relpath(path, src_dir)
        out = os.path.join(dst_dir, rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not path.endswith(".xml"):
            shutil.copyfile(path, out)
            continue
        text = open(path, encoding="utf-8").read()
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                          r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
            if macros:
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            MACROS.update(macros)
        open(out, "w", encoding="utf-8").write(text)


MACROS = {}


def inline_macros(res_dirs):
    if not MACROS:
        return
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, "**", "*.xml"), recursive=True):
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: MACROS.get(m.group(1), m.group(0)), text)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def unpack_aars():
    aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    classes = os.path.join(TARGET, "classes")
    res_root = os.path.join(TARGET, "aar-res")
    os.makedirs(classes, exist_ok=True)
    done_marker = os.path.join(res_root, ".done")
    res_dirs, packages = [], []
    names_file = os.path.join(res_root, ".aars")
    listing = "\n".join(os.path.basename(a) for a in aars)
    fresh = not os.path.exists(done_marker) or not os.path.exists(names_file) \
        or open(names_file).read() != listing
    if fresh:
        shutil.rmtree(res_root, ignore_errors=True)
        shutil.rmtree(classes, ignore_errors=True)
        os.makedirs(classes)
    ids = set()
    extracted = set()
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            pkg = aar_package(z.read("AndroidManifest.xml")) if "AndroidManifest.xml" in names else None
            jars = [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
            reads_r = False
            for j in jars:
                data = z.read(j)
                tmp = os.path.join(TARGET, "tmp.jar")
                open(tmp, "wb").write(data)
                with zipfile.ZipFile(tmp) as cj:
                    if pkg:
                        pat = (pkg.replace(".", "/") + "/R$").encode()
                        for n in cj.namelist():
                            if n.endswith(".class") and pat in cj.read(n):
                                reads_r = True
                                break
                    if fresh:
                        cj.extractall(classes)
                        extracted.update(n for n in cj.namelist() if n.endswith(".class"))
                os.remove(tmp)
            if pkg and reads_r:
                packages.append(pkg)
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in names)
            dst = os.path.join(res_root, name)
            if has_res:
                if fresh:
                    tmpdir = os.path.join(TARGET, "aar-x", name)
                    shutil.rmtree(tmpdir, ignore_errors=True)
                    for n in names:
                        if n.startswith("res/") and not n.endswith("/"):
                            z.extract(n, tmpdir)
                    rewrite_res(os.path.join(tmpdir, "res"), dst, ids)
                res_dirs.append(dst)
    if fresh:
        inline_macros(res_dirs)
        ids_dir = os.path.join(res_root, "_ids", "values")
        os.makedirs(ids_dir, exist_ok=True)
        with open(os.path.join(ids_dir, "ids.xml"), "w") as f:
            f.write("<resources>\n")
            for i in sorted(ids):
                f.write(f'  <item type="id" name="{i}"/>\n')
            f.write("</resources>\n")
        open(done_marker, "w").write("\n".join(packages))
        open(names_file, "w").write(listing)
        open(os.path.join(res_root, ".classes"), "w").write("\n".join(sorted(extracted)))
    else:
        packages = open(done_marker).read().split()
    res_dirs.append(os.path.join(res_root, "_ids"))
    print(f"prepare: {len(aars)} AARs, {len(res_dirs)} res folders, R for {len(packages)} library packages")
    return res_dirs, packages


def android_ext():
    apk = os.path.join(TARGET, "android-ext.apk")
    if not os.path.exists(apk):
        subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(ROOT, "build/android-ext/AndroidManifest.xml"),
                        "-S", os.path.join(ROOT, "build/android-ext/res"), "-I", FRAMEWORK, "-F", apk], check=True)
    return apk


def project_packages():
    """kz.* packages whose R the project's code imports, named in build/r-packages.txt."""
    with open(os.path.join(ROOT, "build/r-packages.txt")) as f:
        return [l.strip() for l in f if l.strip() and not l.startswith("#")]


def manifest():
    """The manifest as linked and run: placeholders filled from the code's own constants, as the
    Android build's manifest placeholders would be."""
    text = open(os.path.join(ROOT, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    constants = open(os.path.join(ROOT, "src/main/java/kz/dalbebex/deeplink/domain/DeeplinkPathConstant.kt"),
                     encoding="utf-8").read()
    text = text.replace("${appScheme}", re.search(r'APP_SCHEME = "([^"]+)"', constants).group(1))
    path = os.path.join(TARGET, "AndroidManifest.xml")
    open(path, "w", encoding="utf-8").write(text)
    return path


def link(res_dirs, packages):
    ext = android_ext()
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir, exist_ok=True)
    extra = sorted(set(packages + project_packages()) - {APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest(), "-I", FRAMEWORK, "-I", ext,
           "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-J", r_dir, "--extra-packages", ":".join(extra), "-F", os.path.join(TARGET, "resources.ap_")]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    result = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    lines = [l for l in result.stdout.splitlines() if "Package not found for resource" not in l]
    if result.returncode != 0:
        print("\n".join(lines[-200:]))
        sys.exit(result.returncode)
    compile_r(r_dir)
    print("prepare: resources linked")


def compile_r(r_dir):
    """Compiles aapt's R classes straight into target/classes (as sources they would be 240 MB)."""
    import hashlib
    files = sorted(glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True))
    digest = hashlib.sha1()
    for f in files:
        digest.update(open(f, "rb").read())
    stamp = os.path.join(TARGET, "classes", "r-classes.sha1")
    if os.path.exists(stamp) and open(stamp).read() == digest.hexdigest():
        return
    subprocess.run(["javac", "-J-Xmx6g", "-nowarn", "-d", os.path.join(TARGET, "classes")] + files, check=True)
    open(stamp, "w").write(digest.hexdigest())


def test_config():
    d = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={TARGET}/AndroidManifest.xml\n")
        f.write(f"android_resource_apk={TARGET}/resources.ap_\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    stage_sources()
    clean_project_classes()
    res, pkgs = unpack_aars()
    link(res, pkgs)
    test_config()
    # maven-dependency-plugin copies the AARs anew each build: none of an older set is left over
    shutil.rmtree(os.path.join(TARGET, "aars"), ignore_errors=True)
