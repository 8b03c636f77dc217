#!/usr/bin/env bash
# Prepares this machine as the stand-in GDL-TR host of monitor.ini (stubs/). Idempotent, run as root.
# rsh and echo are Debian's openbsd-inetd and rsh-server; the remote user gdltr lets this machine's
# user in through ~/.rhosts; the stand-in TCPD, TR daemon and TR server go to /usr/local/bin; and
# each server gets its shared directory /srv/gdltr/N with the historic log and the server ini.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
usuario=gdltr

if ! dpkg -s openbsd-inetd rsh-server >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq openbsd-inetd rsh-server
fi
# The echo service answers on 127.0.0.1 alone, so that a test can listen on port 7 of another
# loopback address.
sed -i 's/^#\?\(echo\s\+stream\s\+tcp\s\)/127.0.0.1:\1/' /etc/inetd.conf

id "$usuario" >/dev/null 2>&1 || useradd -m -s /bin/sh "$usuario"
rhosts=$(getent passwd "$usuario" | cut -d: -f6)/.rhosts
echo "localhost $(id -un)" > "$rhosts"
chown "$usuario" "$rhosts"
chmod 600 "$rhosts"

install -m 755 "$here/tcpdtr" "$here/servidortr" "$here/trazatr" /usr/local/bin/
install -m 755 "$here/demoniotr" /usr/local/bin/demoniotr1
install -m 755 "$here/demoniotr" /usr/local/bin/demoniotr2

for n in 1 2; do
  dir=/srv/gdltr/$n
  mkdir -p "$dir"
  cp "$here/historicos.log" "$here/servidor.ini" "$dir/"
  touch "$dir/cargaactual.log" "$dir/trazas.log" "$dir/demonio.log"
  chown -R "$usuario" "$dir"
done

pkill -x inetd || true
while pgrep -x inetd >/dev/null; do sleep 0.1; done
/usr/sbin/inetd
for i in $(seq 50); do ss -ltn | grep -q ':7 ' && break; sleep 0.1; done
