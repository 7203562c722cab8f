#!/bin/sh
# make-certs.sh OUT_DIR: test TLS material for the backend stand-in, made with keytool (JDK) only.
#   ca.p12      test CA (key + cert)                 ca.pem       the CA certificate (PEM)
#   server.p12  server key + chain (alias server)    server.pem   server certificate (PEM)
#   trust.p12   trust store holding the CA           server-chain.pem  server + CA (PEM)
#   hosts       JVM hosts file (-Djdk.net.hosts.file) server.key   server private key, PKCS#8 PEM (needs openssl)
# Every store password is "changeit". The server certificate names every host of the template ./hosts,
# plus localhost and IP 127.0.0.1. Nothing here is secret; keep OUT_DIR out of git.
set -eu
[ $# -eq 1 ] || { echo "usage: $0 OUT_DIR" >&2; exit 2; }
HERE=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$1"
OUT=$(cd "$1" && pwd)
PW=changeit
cd "$OUT"
rm -f ca.p12 server.p12 trust.p12 ca.pem server.pem server-chain.pem server.key server.csr hosts

NAMES=$(sed 's/#.*//' "$HERE/hosts" | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u)
SAN=""
for n in $NAMES; do SAN="${SAN}dns:$n,"; done
SAN="${SAN}ip:127.0.0.1"

kt() { keytool -noprompt -storepass "$PW" "$@"; }
kt -genkeypair -keystore ca.p12 -storetype PKCS12 -alias ca -keyalg RSA -keysize 2048 -validity 3650 \
   -dname "CN=stand-in test CA" -ext bc:c=ca:true,pathlen:0 -ext ku:c=keyCertSign,cRLSign
kt -exportcert -rfc -keystore ca.p12 -alias ca -file ca.pem
kt -genkeypair -keystore server.p12 -storetype PKCS12 -alias server -keyalg RSA -keysize 2048 -validity 3650 \
   -dname "CN=api.example"
kt -certreq -keystore server.p12 -alias server -file server.csr
kt -gencert -keystore ca.p12 -alias ca -infile server.csr -outfile server.pem -rfc -validity 3650 \
   -ext "san=$SAN" -ext eku=serverAuth -ext ku:c=digitalSignature,keyEncipherment
cat server.pem ca.pem > server-chain.pem
kt -importcert -keystore server.p12 -alias server -file server-chain.pem >/dev/null
kt -importcert -keystore trust.p12 -storetype PKCS12 -alias stand-in-ca -file ca.pem >/dev/null
rm -f server.csr

if command -v openssl >/dev/null 2>&1; then
  openssl pkcs12 -in server.p12 -passin "pass:$PW" -nocerts -nodes 2>/dev/null | openssl pkey -out server.key && chmod 644 server.key  # test key, readable by the broker
else
  echo "make-certs.sh: openssl not found, server.key (PEM) not written" >&2
fi

{ sed 's/#.*//; /^[[:space:]]*$/d' "$HERE/hosts"; echo "127.0.0.1 $(hostname 2>/dev/null || cat /etc/hostname)"; } > hosts
echo "made in $OUT: ca.p12 ca.pem server.p12 server.pem server-chain.pem server.key trust.p12 hosts"
