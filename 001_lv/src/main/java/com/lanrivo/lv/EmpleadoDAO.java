package com.lanrivo.lv;

import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Clase que integra los metodos para tener acceso a la B.D. de los Empleados de la Empresa
 * 
 */
public class EmpleadoDAO {

	/**
	 * Instancia de al clase, utilizada para inicializar cada variable
	 *
	 */
	private static EmpleadoDAO instance = null;
	
	/**
	 * Metodo utilizado para instanciar a esta clase
	 * 
	 * @return instance Objeto instanciado de una clase EmpleadoDAO
	 */
	public static EmpleadoDAO getInstance() {
		if (instance == null) {
			instance = new EmpleadoDAO();
		}
		return instance;
	}
	


	/**
	 * Metodo utilizado para seleccionar un Empleado, en base
	 * al RPE
	 *
     * @param rpe RPE del Empleado del cual se quiere obtener la informacion
	 * @return un objeto Empleado con todos sus atributos mapeados.
	 */
	public Empleado seleccionarEmpleado(String rpe){
		Empleado empleado = null;
		Informix q1 = new Informix("Empleado", "Informix/Libsflex");
                String area="";
	
		try{
			q1.setQry("SELECT rpe,empl.nip,rpeant,vigente,descperfil,emailinter,emailintra,password,telcelempl," +
					"stp_emplextension(rpe),cvearea,i.foto1,desccompania,desctipocont,estadocivil,ciudadnac,emaillotus " +
					"FROM empl,outer gcn:imgpers i,outer compania c,outer tipocontrato t,outer caractpers cp " +
					"WHERE empl.nip=i.nip AND empl.cvecompania=c.cvecompania " +
					"AND empl.tipocontrato = t.cvetipocont " +
					"AND empl.nip = cp.nip " +
					"AND rpe = ? ");
			q1.setPreparaSelect();
			q1.modificarValSelect(1, rpe);
                        q1.setScrollCursorSensitive(true);
			ResultSet rs = q1.getSelect();
                        q1.setScrollCursorSensitive(false);
			while(rs.next()){
				
				empleado = new Empleado(rpe);
				empleado.setNip(Utilerias.getValor(rs.getString(2)));
				empleado.setRpeanterior(Utilerias.getValor(rs.getString(3)));
				empleado.setVigente(Utilerias.getValor(rs.getString(4)));
				empleado.setPerfil(Utilerias.getValor(rs.getString(5)));
				empleado.setEmailinterno(Utilerias.getValor(rs.getString(6)));
				empleado.setEmailintra(Utilerias.getValor(rs.getString(7)));
				empleado.setPassword(Utilerias.getValor(rs.getString(8)));
				empleado.setCelular(Utilerias.getValor(rs.getString(9)));
				empleado.setExtension(Utilerias.getValor(rs.getString(10)));
                                area = Utilerias.getValor(rs.getString(11));
				empleado.setFoto(rs.getBytes(12));
				empleado.setCompania(Utilerias.getValor(rs.getString(13)));
                                empleado.setContrato(Utilerias.getValor(rs.getString(14)));
                                empleado.setEstadoCivil(Utilerias.getValor(rs.getString(15)));
                                empleado.setLugarNacimiento(Utilerias.getValor(rs.getString(16)));
                                empleado.setEmailLotus(Utilerias.getValor(rs.getString(17)));
			}
			rs.close();
			rs = null;
                        if(!area.equals(""))
                        empleado.setAreaTrabajo(AreaDAO.getInstance().seleccionarArea(area));
			if(empleado != null)
			BeanUtils.copyProperties(empleado, PersonaDAO.getInstance().seleccionarPersona(empleado.getNip()));
			return empleado;
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			q1.desconectarBD();
			q1 = null;
		}
		
	}
	
	/**
	 * Metodo utilizado para seleccionar Empleados, en base
	 * a una condicion (condicion solo para si se necesita extender
	 * hacia otros objetos)
	 *
     * @param where Lista de condiciones de la consulta
	 * @return un List de Empleados con todos sus atributos mapeados.
	 */
	public List<Empleado> seleccionarEmpleado(List<String> where){
		List<Empleado> resultado = new ArrayList<Empleado>();
		Informix q1 = new Informix("Empleado", "Informix/Libsflex");
		StringBuilder condicion = new StringBuilder("");
                List<String[]> areaEmpleado = new ArrayList<String[]>();
                StringBuilder condicionArea = new StringBuilder("cvearea IN(");
                StringBuilder condicionPersona = new StringBuilder("nip IN(");
	
		try{
			
			for(String cadena : where){
				condicion.append(cadena+" AND ");
			}
			//Borrar el utlimo AND
			condicion.delete(condicion.lastIndexOf("AND", condicion.length()), condicion.length());

			q1.setQry("SELECT rpe,empl.nip,rpeant,vigente,descperfil,emailinter,emailintra,password,telcelempl," +
					"stp_emplextension(rpe),cvearea,i.foto1,desccompania,desctipocont,estadocivil,ciudadnac,emaillotus " +
					"FROM empl,outer gcn:imgpers i,outer compania c,outer tipocontrato t, outer caractpers cp " +
					"WHERE empl.nip=i.nip AND empl.cvecompania=c.cvecompania " +
					"AND empl.tipocontrato = t.cvetipocont " +
					"AND empl.nip = cp.nip " +
					"AND " +condicion);
			
			q1.setPreparaSelect();
                        q1.setScrollCursorSensitive(true);
                        ResultSet rs= q1.getSelect();
                        q1.setScrollCursorSensitive(false);
			
			while(rs.next()){
				Empleado empleado = new Empleado();
				empleado.setRpe(Utilerias.getValor(rs.getString(1)));
				empleado.setNip(Utilerias.getValor(rs.getString(2)));
				empleado.setRpeanterior(Utilerias.getValor(rs.getString(3)));
				empleado.setVigente(Utilerias.getValor(rs.getString(4)));
				empleado.setPerfil(Utilerias.getValor(rs.getString(5)));
				empleado.setEmailinterno(Utilerias.getValor(rs.getString(6)));
				empleado.setEmailintra(Utilerias.getValor(rs.getString(7)));
				empleado.setPassword(Utilerias.getValor(rs.getString(8)));
				empleado.setCelular(Utilerias.getValor(rs.getString(9)));
				empleado.setExtension(Utilerias.getValor(rs.getString(10)));
				empleado.setFoto(rs.getBytes(12));
				empleado.setCompania(Utilerias.getValor(rs.getString(13)));
                                empleado.setContrato(Utilerias.getValor(rs.getString(14)));
                                empleado.setEstadoCivil(Utilerias.getValor(rs.getString(15)));
                                empleado.setLugarNacimiento(Utilerias.getValor(rs.getString(16)));
                                empleado.setEmailLotus(Utilerias.getValor(rs.getString(17)));
                                //Se asigna el area y despues se una consulta a parte
                                String[] emplarea = {empleado.getRpe(),Utilerias.getValor(rs.getString(11))};
                                areaEmpleado.add(emplarea);
                                //apendizamos la creacion del IN para el area y las personas
                                condicionArea.append("'"+Utilerias.getValor(rs.getString(11))+"',");
                                condicionPersona.append("'"+Utilerias.getValor(rs.getString(2))+"',");
                                
				resultado.add(empleado);
			}
			rs.close();
			rs = null;
                        condicion = null;
                        //Sin empleados no hay areas ni personas que consultar
                        if(resultado.isEmpty()){
                        return resultado;
                        }
                        
                        List<String> areas = new ArrayList<String>();
                        condicionArea.delete(condicionArea.lastIndexOf(",", condicionArea.length()), condicionArea.length());
                        condicionArea.append(")");
                        areas.add(condicionArea.toString());
                        List<String> personas = new ArrayList<String>();
                        condicionPersona.delete(condicionPersona.lastIndexOf(",", condicionPersona.length()), condicionPersona.length());
                        condicionPersona.append(")");
                        personas.add(condicionPersona.toString());
                        //Obtenemos las areas y las personas de los Empleados
                        List<Area> areatmp = AreaDAO.getInstance().seleccionarArea(areas);
                        List<Persona> personatmp = PersonaDAO.getInstance().seleccionarPersona(personas);
                        //iteramos los objetos para agregar el area a cada empleado
                        for(Empleado empl: resultado){
                        for(String[] ar : areaEmpleado){
                        if(ar[0].equals(empl.getRpe())){
                        //Si existe, hacemos match entre el area seleccionada y las tmp
                        for(Area a: areatmp){
                        if(ar[1].equals(a.getClave())){
                        empl.setAreaTrabajo(a);
                        break;
                        }
                        }
                        break;
                        }
                        }
                        //iteramos los objetos para agregar los datos de la persona a cada empleado
                        for(Persona p:personatmp){
                        if(empl.getNip().equals(p.getNip())){
                        BeanUtils.copyProperties(empl, p);
                        break;
                        }
                        }
                        }
                        /**LIMPIEZA**/
                        areaEmpleado.clear();
                        areaEmpleado = null;
                        areas.clear();
                        areas=null;
                        personas.clear();
                        personas = null;
                        areatmp.clear();
                        areatmp = null;
                        personatmp.clear();
                        personatmp = null;
                        condicionArea = null;
                        condicionPersona = null;
                        /**FIN DE LIMPIEZA**/
			return resultado;
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			where.clear();
			where = null;
			q1.desconectarBD();
			q1 = null;
		}
		
	}
	
	/**
	 * Metodo utilizado para seleccionar Empleados, en base
	 * a una condicion para elemento componentes (condicion solo para si se necesita extender
	 * hacia otros objetos).
     * Este metodo se utiliza para evitar conflictos con la consulta
     * usada en otros modulos.
	 *
     * @param where Lista de condiciones de la consulta
	 * @return un List de Empleados con todos sus atributos mapeados.
	 */
	public List<Empleado> seleccionarEmpleadoComponente(List<String> where){
		List<Empleado> resultado = new ArrayList<Empleado>();
		Informix q1 = new Informix("Empleado", "Informix/Libsflex");
		StringBuilder condicion = new StringBuilder("");
	
		try{
			
			for(String cadena : where){
				condicion.append(cadena+" AND ");
			}
			
			//Borrar el utlimo AND
			condicion.delete(condicion.lastIndexOf("AND", condicion.length()), condicion.length());
			
			String qry = "SELECT rpe,empl.nip,rpeant,vigente,descperfil,emailinter,emailintra,password," +
					"telcelempl,stp_emplextension(rpe),cvearea,desccompania,i.foto1,desctipocont,estadocivil,ciudadnac,emaillotus " +
					"FROM empl,pers1,outer compania c,outer gcn:imgpers i,outer tipocontrato t,outer caractpers cp " +
					"WHERE empl.nip=pers1.nip AND empl.cvecompania=c.cvecompania  " +
					"AND empl.nip=i.nip AND vigente = 'S' AND empl.tipocontrato=t.cvetipocont " +
					"AND empl.nip = cp.nip " +
					"AND "+condicion;
			
			q1.setQry(qry);
			q1.setPreparaSelect();
                        q1.setScrollCursorSensitive(true);
			ResultSet rs = q1.getSelect();
                        q1.setScrollCursorSensitive(false);
			condicion = null;
			while(rs.next()){
				Empleado empleado = new Empleado();
				empleado.setRpe(Utilerias.getValor(rs.getString(1)));
				empleado.setNip(Utilerias.getValor(rs.getString(2)));
				empleado.setRpeanterior(Utilerias.getValor(rs.getString(3)));
				empleado.setVigente(Utilerias.getValor(rs.getString(4)));
				empleado.setPerfil(Utilerias.getValor(rs.getString(5)));
				empleado.setEmailinterno(Utilerias.getValor(rs.getString(6)));
				empleado.setEmailintra(Utilerias.getValor(rs.getString(7)));
				empleado.setPassword(Utilerias.getValor(rs.getString(8)));
				empleado.setCelular(Utilerias.getValor(rs.getString(9)));
				empleado.setExtension(Utilerias.getValor(rs.getString(10)));
				empleado.setAreaTrabajo(AreaDAO.getInstance().seleccionarArea(Utilerias.getValor(rs.getString(11))));
				empleado.setCompania(Utilerias.getValor(rs.getString(12)));
				empleado.setFoto(rs.getBytes(13));
                                empleado.setContrato(Utilerias.getValor(rs.getString(14)));
                                empleado.setEstadoCivil(Utilerias.getValor(rs.getString(15)));
                                empleado.setLugarNacimiento(Utilerias.getValor(rs.getString(16)));
                                empleado.setEmailLotus(Utilerias.getValor(rs.getString(17)));
				BeanUtils.copyProperties(empleado, PersonaDAO.getInstance().seleccionarPersona(Utilerias.getValor(rs.getString(2))));
				resultado.add(empleado);
				empleado = null;
			}
			rs.close();
			rs = null;
			return resultado;
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			where.clear();
			where = null;
			q1.desconectarBD();
			q1 = null;
		}
		
	}
	
	/**
	 * Metodo utilizado para seleccionar el Personal en base a
	 * NIP, Nombre completo o RPE, una vez obtenida la informacion
	 * crea un Array de objetos Empleado
	 *
     * @param where Lista de condiciones (RPE, NIP o Nombre del Personal del cual se quiere obtener
     * la informacion)
	 * @return un objeto Empleado[] con todos sus atributos mapeados.
	 */
	public Empleado[] seleccionarPersonal(List<String> where){
		List<Empleado> resultado = new ArrayList<Empleado>();
		Informix q1 = new Informix("Empleado", "Informix/Libsflex");
		StringBuilder condicion = new StringBuilder("");
	
		try{
			
			for(String cadena : where){
				condicion.append(cadena+" AND ");
			}
			//Borrar el utlimo AND
			condicion.delete(condicion.lastIndexOf("AND", condicion.length()), condicion.length());
			
			StringBuilder qry = new StringBuilder();
			
			qry.append("SELECT p.appat,p.apmat,p.nombre,p.fechanac,p.telpart,p.sexo,e.rpe,p.nip,rpeant,vigente,descperfil,emailinter,emailintra,");
			qry.append("password,telcelempl,extensiones,cvearea,desccompania,i.foto1 ");
			qry.append("FROM pers1 p, outer (empl e, compania c), outer gcn:imgpers i WHERE p.nip = e.nip AND e.cvecompania = c.cvecompania ");
			qry.append("AND p.nip = i.nip AND  "+condicion);
			
			q1.setQry(qry.toString());
			q1.setPreparaSelect();
                        q1.setScrollCursorSensitive(true);
			ResultSet rs = q1.getSelect();
                        q1.setScrollCursorSensitive(false);
			while(rs.next()){
				Empleado empleado = new Empleado();
				empleado.setApellidopaterno(Utilerias.getValor(rs.getString(1)));
				empleado.setApellidomaterno(Utilerias.getValor(rs.getString(2)));
				empleado.setNombre(Utilerias.getValor(rs.getString(3)));
				if(rs.getDate(4) != null)
				empleado.setFechaNacimiento(Utilerias.cambiarFecha(rs.getDate(4).toString()));
				empleado.setTelefono(Utilerias.getValor(rs.getString(5)));
				empleado.setSexo(Utilerias.getValor(rs.getString(6)));
				empleado.setRpe(Utilerias.getValor(rs.getString(7)));
				empleado.setNip(Utilerias.getValor(rs.getString(8)));
				empleado.setRpeanterior(Utilerias.getValor(rs.getString(9)));
				empleado.setVigente(Utilerias.getValor(rs.getString(10)));
				empleado.setPerfil(Utilerias.getValor(rs.getString(11)));
				empleado.setEmailinterno(Utilerias.getValor(rs.getString(12)));
				empleado.setEmailintra(Utilerias.getValor(rs.getString(13)));
				empleado.setPassword(Utilerias.getValor(rs.getString(14)));
				empleado.setCelular(Utilerias.getValor(rs.getString(15)));
				empleado.setExtension(Utilerias.getValor(rs.getString(16)));
				empleado.setCompania(Utilerias.getValor(rs.getString(18)));
				empleado.setFoto(rs.getBytes(19));				
				resultado.add(empleado);
				empleado = null;
			}
			rs.close();
			rs = null;
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			where.clear();
			where = null;
			q1.desconectarBD();
			q1 = null;
		}
		
		return resultado.toArray(new Empleado[0]);
	}
	
	/**
     * Metodo Auxiliar para obtener el nombre del empleado 
	 *
     * @param rpe RPE del Empleado del cual se quiere obtener el nombre
	 * @return Regresa el nombre del Empleado en un String
	 */
	public String obtenerNombreEmpleado(String rpe){
		Informix q1 = new Informix("Empleado", "Informix/Libsflex");
                String nombre = "";
	
		try{
			q1.setQry("SELECT empl.nip FROM empl WHERE rpe = ? ");
			q1.setPreparaSelect();
			q1.modificarValSelect(1, rpe);
			ResultSet rs = q1.getSelect();
			if(rs.next()){
                           Persona persona = PersonaDAO.getInstance().seleccionarPersona(rs.getString(1));
                           nombre = persona.getNombreCompleto();
                           persona = null;
 		}
			rs.close();
			rs = null;
			
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			q1.desconectarBD();
			q1 = null;
		}
		
		return nombre;
	}
	
	
	/**
     * Metodo utilizado para invocar la funcion de Informix que obtiene
	 * las iniciales del bombre del empleado.
	 *
     * @param rpe RPE del Empleado
	 * @return un String con las iniciales del empleado(correo interno) o null
	 * si la funcion no regresa iniciales.
	 */
	public String obtenerInicialesEmpleado(String rpe){
		Informix q1 = new Informix("Empleado", "Informix/Libsflex");
		String iniciales = "";
		
		try{
			q1.setPreparaStore("stpiniciales", "?");
			q1.modificarValStore(1, rpe);
			ResultSet rs = q1.getStore();
			rs.next();
			iniciales = rs.getString(1);
			if(iniciales.trim().length() == 0){
				iniciales = null;
			}
                        rs.close();
                        rs = null;
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			q1.desconectarBD();
			q1 = null;
		}
		return iniciales;
	}
	
	/**
	 * Metodo utilizado para insertar un nuevo Empleado
	 *
     * @param empleado Objeto instanciado con la informacion del
     * Empleado que se quiere insertar
	 * @return un String con el resultado satisfactorio o no satisfactorio.
	 */
	public String insertarEmpleado(Empleado empleado){
		
		return "No Implementado A\ufffdn";
	}
	
	/**
	 * Metodo utilizado para actualizar un Empleado
	 *
     * @param empleado Objeto instanciado con la informacion del
     * Empleado que se quiere actualizar
	 * @return un Integer con el resultado de la operacion(-1 = error)
	 */
	public Integer actualizarEmpleado(Empleado empleado){
		Informix q1 = new Informix("Empleado", "Informix/Libsflex");
		Integer result = 0;
		
		try{
			q1.setPreparaStore("stpemplmod", "?,?");
			q1.modificarValStore(1, empleado.getRpe());
			q1.modificarValStore(2, empleado.getPassword());
			q1.setAutoCommit(false);
			ResultSet rs = q1.getStore();
			rs.next();
			result = rs.getInt(1);
			q1.setAutoCommit(true);
			rs.close();
			rs = null;
		}catch(Exception e){
			result = -1;
		}finally{
			q1.desconectarBD();
			q1 = null;
		}
		return result;
	}
	
	/**
	 * Metodo utilizado para eliminar un Empleado
	 *
     * @param rpe RPE del Empleado que se quiere eliminar
	 * @return un String con el resultado satisfactorio o no satisfactorio.
	 */
	public String eliminarEmpleado(String rpe){
		return "No Implementado A\ufffdn";
	}

}
