#!/usr/bin/env bash
# Starts the local MariaDB that ObreTro's config.yml points at (127.0.0.1:3306), installing Debian's
# mariadb-server when it is missing, and creates the database and user of config.yml.
set -eu
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq </dev/null
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server </dev/null >/dev/null
fi
if ! mariadb-admin -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1; then
  data=$(mktemp -d /tmp/obretro-mariadb.XXXXXX)
  mariadb-install-db --user=root --datadir="$data" --auth-root-authentication-method=socket >/dev/null 2>&1 </dev/null
  mariadbd --user=root --datadir="$data" --socket="$data/mysqld.sock" --pid-file="$data/mysqld.pid" \
    --bind-address=127.0.0.1 --port=3306 </dev/null >"$data/log" 2>&1 &
  for _ in $(seq 60); do
    mariadb-admin --socket="$data/mysqld.sock" ping >/dev/null 2>&1 && break
    sleep 1
  done
  mariadb --socket="$data/mysqld.sock" -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS obretro;
CREATE USER IF NOT EXISTS 'obretro'@'localhost' IDENTIFIED BY 'obretro';
CREATE USER IF NOT EXISTS 'obretro'@'127.0.0.1' IDENTIFIED BY 'obretro';
GRANT ALL ON obretro.* TO 'obretro'@'localhost';
GRANT ALL ON obretro.* TO 'obretro'@'127.0.0.1';
SQL
fi
