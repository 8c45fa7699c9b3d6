#!/usr/bin/env python3
"""Staged compile helper: shrinks or fills build/pending-sources.txt.

Runs the Maven compile with the current list, moves every first-commit file with a compile error onto
the list (with --closure, also every file that names a class of such a file), and repeats until the
compile is green. `--retry` first takes every listed file off the list, so that whatever compiles now
comes back into the build. An error in stubs/ or in generated code stops it: that is for a person to fix.
"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
LIST = os.path.join(ROOT, 'build/pending-sources.txt')
STAGED = os.path.join(ROOT, 'target/staged-src') + '/'


def all_sources():
    out = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                out.append(os.path.relpath(os.path.join(d, f), SRC))
    return sorted(out)


def read_list():
    if not os.path.exists(LIST):
        return set()
    return {l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')}


def write_list(s):
    with open(LIST, 'w') as f:
        f.write(''.join(x + '\n' for x in sorted(s)))


def file_of_class(fqn, sources):
    parts = fqn.split('.')
    while parts:
        base = '/'.join(parts)
        for ext in ('.java', '.kt'):
            if base + ext in sources:
                return base + ext
        parts = parts[:-1]
    return None


def compile_errors(sources):
    # no class of a file now on the list may linger from an earlier compile
    for d in ('target/classes', 'target/kotlin-classes', 'target/aars'):
        shutil.rmtree(os.path.join(ROOT, d), ignore_errors=True)
    r = subprocess.run(['mvn', '-B', '-o', 'compile'], cwd=ROOT, capture_output=True, text=True)
    if r.returncode == 0:
        return set(), []
    bad, foreign = set(), []
    lines = r.stdout.splitlines()
    in_super = False
    for l in lines:
        m = re.match(r'\[ERROR\] (/[^:\[]+\.(?:java|kt))(?::\[|: \()', l)
        if m:
            in_super = False
            p = m.group(1)
            if p.startswith(STAGED):
                bad.add(p[len(STAGED):])
            else:
                foreign.append(l)
            continue
        if 'Supertypes of the following classes cannot be resolved' in l:
            in_super = True
            continue
        m = re.match(r'(?:\[ERROR\])?\s+class ([\w.$]+), unresolved supertypes', l)
        if in_super and m:
            f = file_of_class(m.group(1), sources)
            if f:
                bad.add(f)
            continue
        in_super = False
    if not bad and not foreign:
        foreign = [l for l in lines if l.startswith('[ERROR]')][:40] or lines[-40:]
    return bad, foreign


def index(sources):
    """class name -> file, and per file: package, imports, words."""
    info = {}
    for f in sources:
        text = open(os.path.join(SRC, f), encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = m.group(1) if m else ''
        imports = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M))
        names = {os.path.splitext(os.path.basename(f))[0].split('$')[0]}
        if f.endswith('.kt'):
            names |= set(re.findall(r'^(?:[\w ]*\s)?(?:class|object|interface|typealias)\s+(\w+)', text, re.M))
        info[f] = (pkg, imports, set(re.findall(r'\b[A-Za-z_]\w*\b', text)), names)
    return info


def closure(bad, included, info):
    users = {}
    for f in included:
        pkg, imports, words, _ = info[f]
        users[f] = (pkg, imports, words)
    todo, out = list(bad), set(bad)
    while todo:
        f = todo.pop()
        pkg, _, _, names = info[f]
        for g in included:
            if g in out:
                continue
            gp, gi, gw = users[g]
            for n in names:
                if n in gw and (gp == pkg or pkg + '.' + n in gi or pkg + '.*' in gi
                                or any(i.startswith(pkg + '.' + n + '.') for i in gi)):
                    out.add(g)
                    todo.append(g)
                    break
    return out


def main():
    sources = set(all_sources())
    pending = read_list() & sources
    if '--retry' in sys.argv:
        pending = set()
    info = index(sources) if '--closure' in sys.argv else None
    rounds = 0
    while True:
        write_list(pending)
        rounds += 1
        bad, foreign = compile_errors(sources)
        if foreign:
            print('errors outside the first-commit sources:\n' + '\n'.join(foreign[:60]))
            sys.exit(1)
        if not bad:
            break
        new = bad - pending
        if info is not None:
            new = closure(new, sources - pending, info)
        print(f'round {rounds}: {len(bad)} files with errors, {len(new)} more left out', flush=True)
        if not new:
            print('no progress'); sys.exit(1)
        pending |= new
    print(f'green after {rounds} rounds: {len(pending)} of {len(sources)} files left out')


main()
