-- Sustituto del servidor Informix: funciones de PostgreSQL en lugar de las funciones propias de
-- Informix (DECODE, NVL) y de los procedimientos almacenados que llama el codigo. Se pueden cargar
-- de nuevo sin dano (CREATE OR REPLACE).

-- DECODE(expr, valor, si_igual, si_no): un nulo es igual a otro nulo, como en Informix
CREATE OR REPLACE FUNCTION decode(expr anycompatible, valor anycompatible, si_igual text, si_no text)
RETURNS text LANGUAGE sql IMMUTABLE AS $$
  SELECT CASE WHEN expr IS NOT DISTINCT FROM valor THEN si_igual ELSE si_no END
$$;

CREATE OR REPLACE FUNCTION nvl(expr anycompatible, otro anycompatible)
RETURNS anycompatible LANGUAGE sql IMMUTABLE AS $$
  SELECT COALESCE(expr, otro)
$$;

-- Documentos: un documento se identifica por proyecto, instancia, tabla, llaves y nombre.
-- stpdocins responde 1 (guardado) y el numero del documento nuevo.
CREATE OR REPLACE FUNCTION stpdocins(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_nomarch varchar, p_tipodoc varchar, p_docto bytea, p_rpe varchar, p_llave1 varchar,
    p_llave2 varchar DEFAULT NULL, p_llave3 varchar DEFAULT NULL, p_llave4 varchar DEFAULT NULL,
    p_llave5 varchar DEFAULT NULL)
RETURNS TABLE(resultado integer, consdoc integer) LANGUAGE plpgsql AS $$
DECLARE
  nuevo integer;
BEGIN
  INSERT INTO doc(cveproy, instancia, tabla, llave1, llave2, llave3, llave4, llave5, nomarch,
                  tipodoc, docto, rpecrea, feccrea)
  VALUES (p_proy, p_instancia, p_tabla, p_llave1, p_llave2, p_llave3, p_llave4, p_llave5,
          p_nomarch, p_tipodoc, p_docto, p_rpe, CURRENT_TIMESTAMP)
  RETURNING doc.consdoc INTO nuevo;
  RETURN QUERY SELECT 1, nuevo;
END
$$;

CREATE OR REPLACE FUNCTION stpdocupd(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_nomarch varchar, p_docto bytea, p_rpe varchar, p_llave1 varchar,
    p_llave2 varchar DEFAULT NULL, p_llave3 varchar DEFAULT NULL, p_llave4 varchar DEFAULT NULL,
    p_llave5 varchar DEFAULT NULL)
RETURNS TABLE(resultado integer) LANGUAGE plpgsql AS $$
DECLARE
  cuantos integer;
BEGIN
  UPDATE doc SET docto = p_docto, rpemodif = p_rpe, fecmodif = CURRENT_TIMESTAMP
   WHERE cveproy = p_proy AND instancia IS NOT DISTINCT FROM p_instancia
     AND tabla IS NOT DISTINCT FROM p_tabla AND nomarch = p_nomarch
     AND llave1 IS NOT DISTINCT FROM p_llave1 AND llave2 IS NOT DISTINCT FROM p_llave2
     AND llave3 IS NOT DISTINCT FROM p_llave3 AND llave4 IS NOT DISTINCT FROM p_llave4
     AND llave5 IS NOT DISTINCT FROM p_llave5;
  GET DIAGNOSTICS cuantos = ROW_COUNT;
  RETURN QUERY SELECT cuantos;
END
$$;

CREATE OR REPLACE FUNCTION stpdocdel(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_nomarch varchar, p_llave1 varchar, p_llave2 varchar DEFAULT NULL,
    p_llave3 varchar DEFAULT NULL, p_llave4 varchar DEFAULT NULL, p_llave5 varchar DEFAULT NULL)
RETURNS TABLE(resultado integer) LANGUAGE plpgsql AS $$
DECLARE
  cuantos integer;
BEGIN
  DELETE FROM doc
   WHERE cveproy = p_proy AND instancia IS NOT DISTINCT FROM p_instancia
     AND tabla IS NOT DISTINCT FROM p_tabla AND nomarch = p_nomarch
     AND llave1 IS NOT DISTINCT FROM p_llave1 AND llave2 IS NOT DISTINCT FROM p_llave2
     AND llave3 IS NOT DISTINCT FROM p_llave3 AND llave4 IS NOT DISTINCT FROM p_llave4
     AND llave5 IS NOT DISTINCT FROM p_llave5;
  GET DIAGNOSTICS cuantos = ROW_COUNT;
  RETURN QUERY SELECT cuantos;
END
$$;

-- Las nueve columnas que leen DocumentoDAO.consultarDocumento y DesplegarArchivo (9: el archivo)
CREATE OR REPLACE FUNCTION stpdocget(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_nomarch varchar, p_llave1 varchar, p_llave2 varchar DEFAULT NULL,
    p_llave3 varchar DEFAULT NULL, p_llave4 varchar DEFAULT NULL, p_llave5 varchar DEFAULT NULL)
RETURNS TABLE(nomarch varchar, extension varchar, tipodoc varchar, cveproy varchar,
              rpecrea varchar, rpemodif varchar, feccrea varchar, fecmodif varchar, docto bytea)
LANGUAGE sql AS $$
  SELECT d.nomarch,
         CASE WHEN position('.' IN d.nomarch) > 0
              THEN upper(regexp_replace(d.nomarch, '^.*\.', '')) ELSE '' END::varchar,
         d.tipodoc, d.cveproy, d.rpecrea, d.rpemodif,
         to_char(d.feccrea, 'DD/MM/YYYY')::varchar, to_char(d.fecmodif, 'DD/MM/YYYY')::varchar,
         d.docto
    FROM doc d
   WHERE d.cveproy = p_proy AND d.instancia IS NOT DISTINCT FROM p_instancia
     AND d.tabla IS NOT DISTINCT FROM p_tabla AND d.nomarch = p_nomarch
     AND d.llave1 IS NOT DISTINCT FROM p_llave1 AND d.llave2 IS NOT DISTINCT FROM p_llave2
     AND d.llave3 IS NOT DISTINCT FROM p_llave3 AND d.llave4 IS NOT DISTINCT FROM p_llave4
     AND d.llave5 IS NOT DISTINCT FROM p_llave5
$$;

-- Documentos de un registro: numero y nombre de cada uno
CREATE OR REPLACE FUNCTION stpdocgetall(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_llave1 varchar, p_llave2 varchar DEFAULT NULL, p_llave3 varchar DEFAULT NULL,
    p_llave4 varchar DEFAULT NULL, p_llave5 varchar DEFAULT NULL)
RETURNS TABLE(consdoc integer, nomarch varchar) LANGUAGE sql AS $$
  SELECT d.consdoc, d.nomarch
    FROM doc d
   WHERE d.cveproy = p_proy AND d.instancia IS NOT DISTINCT FROM p_instancia
     AND d.tabla IS NOT DISTINCT FROM p_tabla
     AND d.llave1 IS NOT DISTINCT FROM p_llave1 AND d.llave2 IS NOT DISTINCT FROM p_llave2
     AND d.llave3 IS NOT DISTINCT FROM p_llave3 AND d.llave4 IS NOT DISTINCT FROM p_llave4
     AND d.llave5 IS NOT DISTINCT FROM p_llave5
   ORDER BY d.consdoc
$$;

-- Fecha de la ultima ejecucion correcta de una funcion RFC (bitacora de estado); sin renglon si
-- nunca corrio
CREATE OR REPLACE FUNCTION stpfecactrfc(p_nomfunc varchar)
RETURNS TABLE(fecha varchar) LANGUAGE sql AS $$
  SELECT to_char(max(fecejec), 'DD/MM/YYYY HH24:MI:SS')::varchar
    FROM r3bitstat WHERE nomfunc = p_nomfunc AND tipo = 'OK'
  HAVING max(fecejec) IS NOT NULL
$$;

CREATE OR REPLACE FUNCTION stpfecactrfcavisoorden()
RETURNS TABLE(fecha varchar) LANGUAGE sql AS $$
  SELECT to_char(max(fecejec), 'DD/MM/YYYY HH24:MI:SS')::varchar
    FROM r3bitstat WHERE nomfunc IN ('BAPI_ALM_NOTIF_LIST', 'BAPI_ALM_ORDER_GET_LIST') AND tipo = 'OK'
  HAVING max(fecejec) IS NOT NULL
$$;

-- Iniciales del nombre del empleado (nombre, apellido paterno y materno)
CREATE OR REPLACE FUNCTION stpiniciales(p_rpe varchar)
RETURNS TABLE(iniciales varchar) LANGUAGE sql AS $$
  SELECT upper(COALESCE(left(trim(p.nombre), 1), '') || COALESCE(left(trim(p.appat), 1), '')
               || COALESCE(left(trim(p.apmat), 1), ''))::varchar
    FROM empl e JOIN pers1 p ON p.nip = e.nip
   WHERE e.rpe = p_rpe
$$;

-- Cambia la contrasena (ya codificada) del empleado; responde los renglones cambiados
CREATE OR REPLACE FUNCTION stpemplmod(p_rpe varchar, p_password varchar)
RETURNS TABLE(resultado integer) LANGUAGE plpgsql AS $$
DECLARE
  cuantos integer;
BEGIN
  UPDATE empl SET password = p_password WHERE rpe = p_rpe;
  GET DIAGNOSTICS cuantos = ROW_COUNT;
  RETURN QUERY SELECT cuantos;
END
$$;

-- Datos de un documento GCN por numero y tipo, con el nombre de su responsable
CREATE OR REPLACE FUNCTION stp_validadocto(p_numero varchar, p_tipo varchar)
RETURNS TABLE(unidad varchar, numero varchar, ubicacion varchar, descripcion varchar,
              infocomp varchar, feccrea varchar, feccompromiso varchar, feccierre varchar,
              responsable varchar, estado varchar) LANGUAGE sql AS $$
  SELECT g.unidad, g.numero, g.ubicacion, g.descripcion, g.infocomp,
         to_char(g.feccrea, 'DD/MM/YYYY')::varchar, to_char(g.feccompromiso, 'DD/MM/YYYY')::varchar,
         to_char(g.feccierre, 'DD/MM/YYYY')::varchar,
         trim(concat_ws(' ', p.nombre, p.appat, p.apmat))::varchar, g.estado
    FROM doctogcn g
    LEFT JOIN empl e ON e.rpe = g.rperesp
    LEFT JOIN pers1 p ON p.nip = e.nip
   WHERE g.numero = p_numero AND g.tipo = p_tipo
$$;

-- Extensiones telefonicas del empleado
CREATE OR REPLACE FUNCTION stp_emplextension(p_rpe varchar)
RETURNS varchar LANGUAGE sql AS $$
  SELECT extensiones FROM empl WHERE rpe = p_rpe
$$;
