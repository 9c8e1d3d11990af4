#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources.

- Copies src/main/java into the folder that is compiled, less the excluded folders.
- Unpacks each AAR of target/aars: its classes into target/classes, its res/ (rewritten where
  Debian's aapt v1 can't read it) into target/aar-res.
- Links the app's res/ with all library res/ against framework-res.apk, giving R for the app
  package, R classes for each library package, and the resource apk that Robolectric loads,
  named in com/android/tools/test_config.properties.
"""
import argparse
import io
import os
import re
import shutil
import subprocess
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Packages of this tree that read the app's R under their own name.
OWN_PACKAGES = ['ch.sbb.esta.mobile.android.design']
# android:lStar (API 31) is missing from Debian's framework-res.apk; its id in android-all 15.
LSTAR_ID = '0x01010647'


def copy_sources(src, dest, excluded):
    shutil.rmtree(dest, ignore_errors=True)
    for root, dirs, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if any(rel == e or rel.startswith(e.rstrip('/') + '/') for e in excluded):
                continue
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, name), os.path.join(dest, rel))


def rewrite_res(xml, in_values):
    """The three forms of newer library res/ that aapt v1 rejects."""
    if in_values:
        xml = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', xml)
        xml = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                     lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), xml)
        return xml
    return xml.replace('"@id/', '"@+id/')


def unpack_aar(aar, classes, res_root):
    name = os.path.basename(aar)[:-len('.aar')]
    res_dir = os.path.join(res_root, name)
    shutil.rmtree(res_dir, ignore_errors=True)
    package, r_txt = None, ''
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                extract_jar(z.read(entry), classes)
            elif entry.startswith('res/') and not entry.endswith('/'):
                data = z.read(entry)
                if entry.endswith('.xml'):
                    data = rewrite_res(data.decode('utf-8'), entry.startswith('res/values')).encode('utf-8')
                out = os.path.join(res_dir, entry[len('res/'):])
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(data)
            elif entry == 'AndroidManifest.xml':
                package = re.search(r'package="([^"]+)"', z.read(entry).decode('utf-8')).group(1)
            elif entry == 'R.txt':
                r_txt = z.read(entry).decode('utf-8')
    return (res_dir if os.path.isdir(res_dir) else None), package, r_txt


def extract_jar(data, classes):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith('/') or entry == 'META-INF/MANIFEST.MF':
                continue
            out = os.path.join(classes, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(entry))


def lstar_apk(target):
    """A tiny second framework package that declares android:lStar."""
    base = os.path.join(target, 'lstar')
    values = os.path.join(base, 'res', 'values')
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, 'attrs.xml'), 'w') as f:
        f.write('<resources>\n  <attr name="lStar" format="float"/>\n'
                f'  <public type="attr" name="lStar" id="{LSTAR_ID}"/>\n</resources>\n')
    with open(os.path.join(base, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    apk = os.path.join(base, 'lstar.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(base, 'AndroidManifest.xml'),
                    '-S', os.path.join(base, 'res'), '-F', apk], check=True, stdout=subprocess.DEVNULL)
    return apk


def symbols(r_txt):
    """(type, name) -> (java type, value) of an R.txt."""
    table = {}
    for line in r_txt.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_r(gen, package, names, merged):
    lines = [f'package {package};', '', 'public final class R {']
    by_type = {}
    for (kind, name) in names:
        if (kind, name) in merged:
            by_type.setdefault(kind, []).append(name)
    for kind in sorted(by_type):
        lines.append(f'    public static final class {kind} {{')
        for name in sorted(by_type[kind]):
            java_type, value = merged[(kind, name)]
            lines.append(f'        public static final {java_type} {name} = {value};')
        lines.append('    }')
    lines.append('}')
    out = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--target', required=True)
    parser.add_argument('--sources', required=True)
    parser.add_argument('--exclude', default='')
    opts = parser.parse_args()
    basedir = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    target = opts.target
    copy_sources(os.path.join(basedir, 'src', 'main', 'java'), opts.sources, opts.exclude.split())

    classes = os.path.join(target, 'classes')
    aars = os.path.join(target, 'aars')
    libraries = []
    for aar in sorted(os.listdir(aars)):
        if aar.endswith('.aar'):
            libraries.append(unpack_aar(os.path.join(aars, aar), classes, os.path.join(target, 'aar-res')))

    manifest = os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml')
    app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(target, 'r-txt')
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(target, 'resources.ap_')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
               '-I', FRAMEWORK, '-I', lstar_apk(target), '-J', gen,
               '--output-text-symbols', symbols_dir, '-F', apk]
    app_res = os.path.join(basedir, 'src', 'main', 'res')
    if os.path.isdir(app_res):
        command += ['-S', app_res]
    for res_dir, _, _ in libraries:
        if res_dir:
            command += ['-S', res_dir]
    link = subprocess.run(command, stdout=subprocess.DEVNULL, stderr=subprocess.PIPE, text=True)
    # aapt warns of the two framework packages' entry counts; that is harmless.
    print(''.join(line for line in link.stderr.splitlines(True) if 'entryCount' not in line and 'entry count' not in line), end='')
    if link.returncode:
        raise SystemExit(link.returncode)

    merged = symbols(open(os.path.join(symbols_dir, 'R.txt')).read())
    for package in OWN_PACKAGES:
        write_r(gen, package, merged.keys(), merged)
    for _, package, r_txt in libraries:
        if package and r_txt.strip() and package != app_package:
            write_r(gen, package, symbols(r_txt).keys(), merged)

    config = os.path.join(classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={apk}\n'
                f'android_merged_assets={os.path.join(basedir, "src", "main", "assets")}\n'
                f'android_custom_package={app_package}\n')


if __name__ == '__main__':
    main()
