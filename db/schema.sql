-- Tablas que leen y escriben las bibliotecas, en DDL simple. Todas las cuentas Informix (Cavam,
-- Seconex, Doctos, Libsflex, Indesis, Evsicom) y la cuenta oracle usan esta misma base.

-- Seguridad
CREATE TABLE IF NOT EXISTS proy (
  cveproy    VARCHAR(20) PRIMARY KEY,
  descproy   VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS modulos (
  cveproy    VARCHAR(20) NOT NULL,
  cvemodulo  VARCHAR(30) NOT NULL,
  posmodulo  VARCHAR(20),
  descmodulo VARCHAR(100),
  rutaapps   VARCHAR(200),
  nameapp    VARCHAR(100),
  paramapp   VARCHAR(200),
  PRIMARY KEY (cveproy, cvemodulo)
);

CREATE TABLE IF NOT EXISTS campos (
  cveproy    VARCHAR(20) NOT NULL,
  cvemodulo  VARCHAR(30) NOT NULL,
  cvecampo   VARCHAR(30) NOT NULL,
  desccampo  VARCHAR(100),
  PRIMARY KEY (cveproy, cvemodulo, cvecampo)
);

CREATE TABLE IF NOT EXISTS usuarios (
  cveusuario VARCHAR(20) NOT NULL,
  cveproy    VARCHAR(20) NOT NULL,
  pwdusuario VARCHAR(40),
  catusuario VARCHAR(40),
  rpe        VARCHAR(10),
  PRIMARY KEY (cveusuario, cveproy)
);

-- Un acceso con cvecampo nulo es sobre el modulo; con cvecampo, sobre ese campo
CREATE TABLE IF NOT EXISTS accesos (
  cveusuario VARCHAR(20) NOT NULL,
  cveproy    VARCHAR(20) NOT NULL,
  cvemodulo  VARCHAR(30) NOT NULL,
  cvecampo   VARCHAR(30)
);

-- Personal
CREATE TABLE IF NOT EXISTS colonia (
  cvecolonia  VARCHAR(10) PRIMARY KEY,
  desccolonia VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS pers1 (
  nip        VARCHAR(10) PRIMARY KEY,
  appat      VARCHAR(40),
  apmat      VARCHAR(40),
  nombre     VARCHAR(60),
  fechanac   DATE,
  telpart    VARCHAR(20),
  sexo       CHAR(1),
  calle      VARCHAR(100),
  cvecolonia VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS compania (
  cvecompania  VARCHAR(10) PRIMARY KEY,
  desccompania VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS tipocontrato (
  cvetipocont  VARCHAR(10) PRIMARY KEY,
  desctipocont VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS caractpers (
  nip         VARCHAR(10) PRIMARY KEY,
  estadocivil VARCHAR(20),
  ciudadnac   VARCHAR(60)
);

CREATE TABLE IF NOT EXISTS area (
  cvearea     VARCHAR(10) PRIMARY KEY,
  descarea    VARCHAR(100),
  vigencia    CHAR(1),
  areapadre   VARCHAR(10),
  rpe         VARCHAR(10),
  areasubgcia VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS empl (
  rpe          VARCHAR(10) PRIMARY KEY,
  nip          VARCHAR(10),
  rpeant       VARCHAR(10),
  vigente      CHAR(1),
  descperfil   VARCHAR(60),
  emailinter   VARCHAR(60),
  emailintra   VARCHAR(60),
  emaillotus   VARCHAR(60),
  password     VARCHAR(40),
  telcelempl   VARCHAR(20),
  extensiones  VARCHAR(40),
  cvearea      VARCHAR(10),
  cvecompania  VARCHAR(10),
  tipocontrato VARCHAR(10)
);

CREATE SCHEMA IF NOT EXISTS gcn;

CREATE TABLE IF NOT EXISTS gcn.imgpers (
  nip   VARCHAR(10) PRIMARY KEY,
  foto1 BYTEA
);

-- Documentos: un renglon por archivo, identificado por proyecto, instancia, tabla, nombre y los
-- valores llave del registro al que pertenece (tablas de llaves)
CREATE TABLE IF NOT EXISTS doc (
  consdoc      SERIAL PRIMARY KEY,
  cveproy      VARCHAR(20) NOT NULL,
  instancia    VARCHAR(40),
  tabla        VARCHAR(40),
  nomarch      VARCHAR(200) NOT NULL,
  tipodoc      VARCHAR(20),
  docto        BYTEA,
  rpecrea      VARCHAR(10),
  feccrea      TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  rpemodif     VARCHAR(10),
  fecmodif     TIMESTAMP,
  alfrescoid   VARCHAR(60),
  alfrescopath VARCHAR(400),
  titulo       VARCHAR(200),
  descripcion  VARCHAR(400)
);

-- Nombre del campo de cada posicion llave de una tabla (sin renglon: llave1, llave2, ...)
CREATE TABLE IF NOT EXISTS campollave (
  cveproy VARCHAR(20) NOT NULL,
  tabla   VARCHAR(40) NOT NULL,
  orden   INTEGER NOT NULL,
  campo   VARCHAR(40) NOT NULL,
  PRIMARY KEY (cveproy, tabla, orden)
);

-- Valores llave registrados por proyecto y campo
CREATE TABLE IF NOT EXISTS valregllave (
  consval SERIAL PRIMARY KEY,
  cveproy VARCHAR(20) NOT NULL,
  campo   VARCHAR(40) NOT NULL,
  valor   VARCHAR(60) NOT NULL,
  UNIQUE (cveproy, campo, valor)
);

-- Valores llave de cada documento, en su orden
CREATE TABLE IF NOT EXISTS docvalregllave (
  consdoc INTEGER NOT NULL,
  consval INTEGER NOT NULL,
  orden   INTEGER NOT NULL,
  PRIMARY KEY (consdoc, orden)
);

-- Documentos GCN que valida stp_validadocto
CREATE TABLE IF NOT EXISTS doctogcn (
  tipo          VARCHAR(10) NOT NULL,
  numero        VARCHAR(20) NOT NULL,
  unidad        VARCHAR(10),
  ubicacion     VARCHAR(100),
  descripcion   VARCHAR(400),
  infocomp      VARCHAR(400),
  feccrea       DATE,
  feccompromiso DATE,
  feccierre     DATE,
  rperesp       VARCHAR(10),
  estado        VARCHAR(20),
  PRIMARY KEY (tipo, numero)
);

-- CAVAM: ordenes de trabajo leidas de SAP con sus operaciones, y su PDF
CREATE TABLE IF NOT EXISTS r3ordenop (
  numorden  VARCHAR(12) NOT NULL,
  numoper   VARCHAR(4) NOT NULL,
  tipo      VARCHAR(4),
  descoper  VARCHAR(100),
  equipo    VARCHAR(18),
  fechapdf  TIMESTAMP,
  rpepdf    VARCHAR(10),
  PRIMARY KEY (numorden, numoper)
);

CREATE TABLE IF NOT EXISTS r3ordendig (
  numorden VARCHAR(12) PRIMARY KEY,
  docto    BYTEA,
  fecha    TIMESTAMP
);

-- SECONEX: dias festivos y seguimientos de contrataciones ('A' abierto)
CREATE TABLE IF NOT EXISTS diasfest (
  fecha DATE PRIMARY KEY,
  tipo  VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS segcontrato (
  numcontrato VARCHAR(20) NOT NULL,
  fecseg      DATE NOT NULL,
  estado      CHAR(1) NOT NULL
);

-- Procesos RFC: bitacoras, cola y candado por tipo
CREATE TABLE IF NOT EXISTS r3bitstat (
  nomfunc  VARCHAR(40),
  numorden VARCHAR(20),
  fecejec  TIMESTAMP,
  tipo     VARCHAR(10),
  descstat VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS r3biterror (
  nomfunc  VARCHAR(40),
  fecejec  TIMESTAMP,
  numorden VARCHAR(20),
  fecini   VARCHAR(20),
  fecfin   VARCHAR(20),
  usuario  VARCHAR(10),
  estado   CHAR(1)
);

CREATE TABLE IF NOT EXISTS r3queue (
  numorden   VARCHAR(20),
  status     VARCHAR(20),
  feclanzado TIMESTAMP
);

CREATE TABLE IF NOT EXISTS rfcstatus (
  tiporfc VARCHAR(20) PRIMARY KEY,
  status  VARCHAR(20) NOT NULL
);

INSERT INTO rfcstatus VALUES ('LECTURA', 'listo') ON CONFLICT DO NOTHING;
INSERT INTO rfcstatus VALUES ('INDIVIDUAL', 'listo') ON CONFLICT DO NOTHING;
INSERT INTO rfcstatus VALUES ('ESCRITURA', 'listo') ON CONFLICT DO NOTHING;

-- Tablas que llenan las clases RFC de lectura (campos de SAP)
CREATE TABLE IF NOT EXISTS r3aviso (
  qmnum VARCHAR(12) PRIMARY KEY,
  qmart VARCHAR(2),
  qmtxt VARCHAR(40),
  equnr VARCHAR(18),
  erdat VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS r3permiso (
  aufnr    VARCHAR(12) NOT NULL,
  pmsog    VARCHAR(12) NOT NULL,
  gntxt    VARCHAR(40),
  gendatum VARCHAR(8),
  PRIMARY KEY (aufnr, pmsog)
);

CREATE TABLE IF NOT EXISTS r3estrategia (
  strat VARCHAR(6) PRIMARY KEY,
  ktext VARCHAR(30),
  zeieh VARCHAR(3)
);

CREATE TABLE IF NOT EXISTS r3plan (
  warpl VARCHAR(12) PRIMARY KEY,
  wptxt VARCHAR(40),
  strat VARCHAR(6)
);

CREATE TABLE IF NOT EXISTS r3equipo (
  equnr VARCHAR(18) PRIMARY KEY,
  eqktx VARCHAR(40),
  eqtyp VARCHAR(1),
  tplnr VARCHAR(30)
);

CREATE TABLE IF NOT EXISTS r3equipoinst (
  equnr VARCHAR(18) NOT NULL,
  tplnr VARCHAR(30) NOT NULL,
  datab VARCHAR(8),
  PRIMARY KEY (equnr, tplnr)
);

CREATE TABLE IF NOT EXISTS r3ubicacion (
  tplnr VARCHAR(30) PRIMARY KEY,
  pltxt VARCHAR(40),
  fltyp VARCHAR(1)
);

CREATE TABLE IF NOT EXISTS r3solped (
  preq_no    VARCHAR(10) NOT NULL,
  preq_item  VARCHAR(5) NOT NULL,
  short_text VARCHAR(40),
  quantity   VARCHAR(15),
  preq_date  VARCHAR(8),
  PRIMARY KEY (preq_no, preq_item)
);

CREATE TABLE IF NOT EXISTS r3pedido (
  po_number  VARCHAR(10) NOT NULL,
  po_item    VARCHAR(5) NOT NULL,
  short_text VARCHAR(40),
  quantity   VARCHAR(15),
  preq_no    VARCHAR(10),
  PRIMARY KEY (po_number, po_item)
);

CREATE TABLE IF NOT EXISTS r3solpedtexto (
  preq_no   VARCHAR(10) NOT NULL,
  preq_item VARCHAR(5) NOT NULL,
  text_line VARCHAR(132) NOT NULL,
  PRIMARY KEY (preq_no, preq_item, text_line)
);

CREATE TABLE IF NOT EXISTS r3material (
  material  VARCHAR(18) PRIMARY KEY,
  matl_desc VARCHAR(40)
);

CREATE TABLE IF NOT EXISTS r3despiece (
  stlnr VARCHAR(8) NOT NULL,
  idnrk VARCHAR(18) NOT NULL,
  ojtxp VARCHAR(40),
  menge VARCHAR(15),
  PRIMARY KEY (stlnr, idnrk)
);

CREATE TABLE IF NOT EXISTS r3equipomie (
  equnr VARCHAR(18) PRIMARY KEY,
  eqktx VARCHAR(40),
  matnr VARCHAR(18)
);

-- Sistemas (INDESIS / EVSICOM)
CREATE TABLE IF NOT EXISTS sist_catfrecrep (
  idfrec      INTEGER PRIMARY KEY,
  descripcion VARCHAR(100),
  frecmeses   INTEGER,
  mesinicio   INTEGER,
  diafineval  INTEGER,
  diafinrev   INTEGER,
  activo      CHAR(1)
);

CREATE TABLE IF NOT EXISTS sistema (
  unsist     INTEGER NOT NULL,
  cvesist    VARCHAR(20) NOT NULL,
  descsist   VARCHAR(200),
  relseg     CHAR(1),
  nriesgo    VARCHAR(10),
  oficial    CHAR(1),
  reqmon     CHAR(1),
  reqeval    CHAR(1),
  activo     CHAR(1),
  fecactual  TIMESTAMP,
  idfrecrep  INTEGER,
  categoria  VARCHAR(40),
  criticidad CHAR(1),
  titular    VARCHAR(10),
  suplente   VARCHAR(10),
  PRIMARY KEY (unsist, cvesist)
);

CREATE TABLE IF NOT EXISTS sist_acron (
  unsist   INTEGER NOT NULL,
  cvesist  VARCHAR(20) NOT NULL,
  cveacron VARCHAR(20) NOT NULL,
  PRIMARY KEY (unsist, cvesist, cveacron)
);

-- Revisiones de procedimientos por proyecto
CREATE TABLE IF NOT EXISTS proyrevproc (
  cveproy    VARCHAR(20) NOT NULL,
  tituloproc VARCHAR(100) NOT NULL,
  norev      VARCHAR(10),
  fecmodifc  DATE,
  rpemodif   VARCHAR(10),
  PRIMARY KEY (cveproy, tituloproc)
);

-- Accesos por rol (004_accesos)
CREATE TABLE IF NOT EXISTS roles (
  cverol  VARCHAR(20) NOT NULL,
  descrol VARCHAR(100),
  cveproy VARCHAR(20) NOT NULL,
  PRIMARY KEY (cverol, cveproy)
);

CREATE TABLE IF NOT EXISTS accesosrol (
  consacceso INTEGER PRIMARY KEY,
  cveproy    VARCHAR(20) NOT NULL,
  cverol     VARCHAR(20) NOT NULL,
  cvemodulo  VARCHAR(30),
  cvecampo   VARCHAR(30)
);

CREATE TABLE IF NOT EXISTS rol_usuario (
  cveusuario VARCHAR(20) NOT NULL,
  cveproy    VARCHAR(20) NOT NULL,
  cveareagpo VARCHAR(20),
  cverol     VARCHAR(20) NOT NULL,
  nip        VARCHAR(10),
  password   VARCHAR(40),
  cvepermiso INTEGER,
  suplente   VARCHAR(10)
);
