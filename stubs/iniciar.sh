#!/usr/bin/env bash
# Prepara esta maquina para correr la aplicacion, los lotes y las pruebas (se puede correr de nuevo
# sin dano):
# - sustituto del servidor Informix/Oracle: instala PostgreSQL de Debian si falta, lo inicia y crea
#   la base lv (usuario lv); carga cada vez db/schema.sql (solo crea lo que falta) y
#   stubs/bd/informix.sql;
# - crea las carpetas del servidor que el codigo nombra: la aplicacion corria desde el bin de JBoss
#   (/datos/opt/jboss-eap-5.1/jboss-as/bin, de ahi las rutas ../server/jbosspr/...), donde
#   Utilerias.getRutaEjecucion() da /datos/home/libs/; ahi quedan servidor.xml, servR3.xml y la
#   bitacora; los datos del sustituto de SAP (stubs/sap) quedan en /datos/home/sap, el host de servR3.xml;
#   el sustituto del guion de correo (stubs/correo) en /datos/home/apps/correo; el repositorio del
#   sustituto de Alfresco en /datos/alfresco/repositorio; los archivos para Alfresco pasan por
#   doctostmp/alfre (002) y por bin/c:/temp/alfresco (Util.getRutaEjecucion() de 003);
# - apunta los relevos de correo smtp-relevo.example (127.0.0.1) y smtp-avisos.example (127.0.0.2) a esta
#   maquina.
set -euo pipefail
raiz=$(cd "$(dirname "$0")/.." && pwd)
cd "$raiz"

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
if ! pg_lsclusters -h | grep -q "^$version main"; then
  pg_createcluster "$version" main
fi
pg_ctlcluster "$version" main start >/dev/null 2>&1 || true
for i in $(seq 1 30); do
  su postgres -c "pg_isready -q" && break
  sleep 1
done

sql() { su postgres -c "psql -v ON_ERROR_STOP=1 -q -c \"$1\""; }
if ! su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname = 'lv'\"" | grep -q 1; then
  sql "CREATE ROLE lv LOGIN PASSWORD 'lv'"
fi
if ! su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname = 'lv'\"" | grep -q 1; then
  sql "CREATE DATABASE lv OWNER lv"
fi
export PGPASSWORD=lv PGOPTIONS='-c client_min_messages=warning'
psql -h localhost -U lv -d lv -v ON_ERROR_STOP=1 -q -f db/schema.sql
psql -h localhost -U lv -d lv -v ON_ERROR_STOP=1 -q -f stubs/bd/informix.sql

jboss=/datos/opt/jboss-eap-5.1/jboss-as
apps=$jboss/server/jbosspr/deploy/weborb.war/apps
mkdir -p "$jboss/bin" "$apps/doctostmp/sub" "$apps/doctostmp/des" "$apps/doctostmp/alfre" "$apps/reportes" \
  "$jboss/bin/c:/temp/alfresco" "$jboss/server/all/deploy/webapps/weborb.war/apps/doctostmp" \
  /datos/home/libs /datos/home/apps /datos/alfresco/repositorio
cp config/servidor.xml config/servR3.xml /datos/home/libs/
rm -rf /datos/home/sap && cp -r stubs/sap /datos/home/sap
install -m 755 stubs/correo /datos/home/apps/correo

# Los relevos de correo que nombra Utilerias son esta maquina, cada uno en su direccion local, donde
# escuchan los servidores SMTP de las pruebas (puerto 25); /etc/hosts se reescribe en su lugar
otros=$(grep -v "smtp-relevo.example\|smtp-avisos.example" /etc/hosts || true)
printf '%s\n127.0.0.1 smtp-relevo.example\n127.0.0.2 smtp-avisos.example\n' "$otros" > /etc/hosts
echo "Base lv lista en localhost:5432"
