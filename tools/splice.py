# dev-time: regenerate the flat dependency lock of a module's pom.xml from its aar-roots.txt
# usage: python3 tools/splice.py app|legacy
import os,re,subprocess,sys
mod=sys.argv[1]
lock=subprocess.run([sys.executable,os.path.join(os.path.dirname(__file__),'lockaar.py'),os.path.join(mod,'aar-roots.txt')],capture_output=True,text=True,check=True).stdout
f=os.path.join(mod,'pom.xml')
p=open(f).read()
p=re.sub(r'(<!-- BEGIN lock[^\n]*\n).*?(<!-- END lock -->)',lambda m:m.group(1)+lock.rstrip('\n')+'\n    '+m.group(2),p,flags=re.S)
open(f,'w').write(p)
