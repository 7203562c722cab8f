#!/bin/sh
# Test certificates for the TLS broker and the SDK's TLS sample, made at test time (never committed).
# Usage: make-certs.sh DIR -> DIR/certs/{ca.pem,client.pem,client.key} (what the sample reads with
# -Diot.sample.resources=DIR), DIR/certs/{server.pem,server.key} and DIR/mosquitto-tls.conf.
set -e
DIR=$1; C=$DIR/certs; mkdir -p "$C"
openssl req -x509 -newkey rsa:2048 -nodes -keyout "$C/ca.key" -out "$C/ca.pem" -days 30 -subj "/CN=iot-test-ca" \
  -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" 2>/dev/null
for n in server client; do
  openssl req -newkey rsa:2048 -nodes -keyout "$C/$n.key" -out "$C/$n.csr" -subj "/CN=$n" 2>/dev/null
  printf "subjectAltName=DNS:localhost,IP:127.0.0.1\n" > "$C/$n.ext"
  openssl x509 -req -in "$C/$n.csr" -CA "$C/ca.pem" -CAkey "$C/ca.key" -CAcreateserial -out "$C/$n.pem" \
    -days 30 -extfile "$C/$n.ext" 2>/dev/null
done
chmod 755 "$DIR" "$C"; chmod 644 "$C"/*
sed "s#@CERTS@#$C#g" "$(dirname "$0")/mosquitto-tls.conf.in" > "$DIR/mosquitto-tls.conf"
