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

-- Documentos: un documento se identifica por proyecto, instancia, tabla, nombre y los valores
-- llave (hasta cinco, en orden) que guardan valregllave y docvalregllave.

-- Valores llave de un documento, en su orden
CREATE OR REPLACE FUNCTION doc_llaves(p_consdoc integer)
RETURNS varchar[] LANGUAGE sql STABLE AS $$
  SELECT COALESCE(array_agg(vr.valor ORDER BY dv.orden), '{}')
    FROM docvalregllave dv JOIN valregllave vr ON vr.consval = dv.consval
   WHERE dv.consdoc = p_consdoc
$$;

-- Documentos del registro (y del archivo, si se da su nombre)
CREATE OR REPLACE FUNCTION doc_buscar(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_nomarch varchar, p_llaves varchar[])
RETURNS SETOF doc LANGUAGE sql STABLE AS $$
  SELECT d.* FROM doc d
   WHERE d.cveproy = p_proy AND d.instancia IS NOT DISTINCT FROM p_instancia
     AND d.tabla IS NOT DISTINCT FROM p_tabla AND (p_nomarch IS NULL OR d.nomarch = p_nomarch)
     AND doc_llaves(d.consdoc) = array_remove(p_llaves, NULL)
   ORDER BY d.consdoc
$$;

-- stpdocins responde 1 (guardado) y el numero del documento nuevo
CREATE OR REPLACE FUNCTION stpdocins(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_nomarch varchar, p_tipodoc varchar, p_docto bytea, p_rpe varchar, p_llave1 varchar,
    p_llave2 varchar DEFAULT NULL, p_llave3 varchar DEFAULT NULL, p_llave4 varchar DEFAULT NULL,
    p_llave5 varchar DEFAULT NULL)
RETURNS TABLE(resultado integer, consdoc integer) LANGUAGE plpgsql AS $$
DECLARE
  nuevo integer;
  llaves varchar[] := ARRAY[p_llave1, p_llave2, p_llave3, p_llave4, p_llave5];
  nombre varchar;
  valor_id integer;
BEGIN
  INSERT INTO doc(cveproy, instancia, tabla, nomarch, tipodoc, docto, rpecrea, feccrea)
  VALUES (p_proy, p_instancia, p_tabla, p_nomarch, p_tipodoc, p_docto, p_rpe, CURRENT_TIMESTAMP)
  RETURNING doc.consdoc INTO nuevo;
  FOR i IN 1..5 LOOP
    CONTINUE WHEN llaves[i] IS NULL;
    nombre := COALESCE((SELECT c.campo FROM campollave c
                         WHERE c.cveproy = p_proy AND c.tabla = p_tabla AND c.orden = i), 'llave' || i);
    INSERT INTO valregllave(cveproy, campo, valor) VALUES (p_proy, nombre, llaves[i])
      ON CONFLICT (cveproy, campo, valor) DO NOTHING;
    SELECT v.consval INTO valor_id FROM valregllave v
     WHERE v.cveproy = p_proy AND v.campo = nombre AND v.valor = llaves[i];
    INSERT INTO docvalregllave(consdoc, consval, orden) VALUES (nuevo, valor_id, i);
  END LOOP;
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
   WHERE doc.consdoc IN (SELECT b.consdoc FROM doc_buscar(p_proy, p_instancia, p_tabla, p_nomarch,
                           ARRAY[p_llave1, p_llave2, p_llave3, p_llave4, p_llave5]) b);
  GET DIAGNOSTICS cuantos = ROW_COUNT;
  RETURN QUERY SELECT cuantos;
END
$$;

CREATE OR REPLACE FUNCTION stpdocdel(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_nomarch varchar, p_llave1 varchar, p_llave2 varchar DEFAULT NULL,
    p_llave3 varchar DEFAULT NULL, p_llave4 varchar DEFAULT NULL, p_llave5 varchar DEFAULT NULL)
RETURNS TABLE(resultado integer) LANGUAGE plpgsql AS $$
DECLARE
  borrar integer[];
BEGIN
  borrar := ARRAY(SELECT b.consdoc FROM doc_buscar(p_proy, p_instancia, p_tabla, p_nomarch,
                    ARRAY[p_llave1, p_llave2, p_llave3, p_llave4, p_llave5]) b);
  DELETE FROM docvalregllave WHERE docvalregllave.consdoc = ANY (borrar);
  DELETE FROM doc WHERE doc.consdoc = ANY (borrar);
  RETURN QUERY SELECT cardinality(borrar);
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
    FROM doc_buscar(p_proy, p_instancia, p_tabla, p_nomarch,
                    ARRAY[p_llave1, p_llave2, p_llave3, p_llave4, p_llave5]) d
$$;

-- Documentos de un registro: numero y nombre de cada uno
CREATE OR REPLACE FUNCTION stpdocgetall(p_proy varchar, p_instancia varchar, p_tabla varchar,
    p_llave1 varchar, p_llave2 varchar DEFAULT NULL, p_llave3 varchar DEFAULT NULL,
    p_llave4 varchar DEFAULT NULL, p_llave5 varchar DEFAULT NULL)
RETURNS TABLE(consdoc integer, nomarch varchar) LANGUAGE sql AS $$
  SELECT d.consdoc, d.nomarch
    FROM doc_buscar(p_proy, p_instancia, p_tabla, NULL,
                    ARRAY[p_llave1, p_llave2, p_llave3, p_llave4, p_llave5]) d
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

-- Iniciales del nombre del empleado (nombre, apellido paterno y materno); un renglon vacio si no hay
CREATE OR REPLACE FUNCTION stpiniciales(p_rpe varchar)
RETURNS TABLE(iniciales varchar) LANGUAGE sql AS $$
  SELECT COALESCE((SELECT upper(COALESCE(left(trim(p.nombre), 1), '') || COALESCE(left(trim(p.appat), 1), '')
               || COALESCE(left(trim(p.apmat), 1), ''))
    FROM empl e JOIN pers1 p ON p.nip = e.nip
   WHERE e.rpe = p_rpe), '')::varchar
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
