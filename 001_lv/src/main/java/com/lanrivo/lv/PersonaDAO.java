package com.lanrivo.lv;

import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase que integra los metodos para tener acceso a la B.D. de las Personas
 * 
 */
public class PersonaDAO {

	/**
	 * Instancia de al clase, utilizada para inicializar cada variable
	 *
	 */
	private static PersonaDAO instance = null;
	
	/**
	 * Metodo utilizado para instanciar a esta clase
	 * 
	 * @return instance Objeto instanciado de una clase PersonaDAO
	 */
	public static PersonaDAO getInstance() {
		if (instance == null) {
			instance = new PersonaDAO();
		}
		return instance;
	}
	
	/**
	 * Metodo utilizado para seleccionar una Persona, en base
	 * al NIP
	 *
	 * @param nip NIP de la Persona
	 * @return un objeto Persona con todos sus atributos mapeados.
	 */
	public Persona seleccionarPersona(String nip){
		Persona persona = null;
		Informix q1 = new Informix("Personal", "Informix/Libsflex");
	
		try{
			q1.setQry("SELECT nip,appat,apmat,nombre,fechanac,telpart,sexo,calle,desccolonia FROM pers1 p,outer colonia c WHERE p.cvecolonia=c.cvecolonia AND nip=?");
			q1.setPreparaSelect();
			q1.modificarValSelect(1, nip);
			ResultSet rs = q1.getSelect();
			while(rs.next()){
				persona = new Persona(rs.getString(1).trim());
				persona.setApellidopaterno(rs.getString(2).trim());
				persona.setApellidomaterno(Utilerias.getValor(rs.getString(3)));
				persona.setNombre(rs.getString(4).trim());
				persona.setFechaNacimiento(Utilerias.cambiarFecha(rs.getDate(5)));
				persona.setTelefono(Utilerias.getValor(rs.getString(6)));
				persona.setSexo(Utilerias.getValor(rs.getString(7)));
				persona.setDomicilio(Utilerias.getValor(rs.getString(8)));
				persona.setColonia(Utilerias.getValor(rs.getString(9)));
			}
			rs.close();
			rs = null;
			return persona;
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			q1.desconectarBD();
			q1 = null;
		}
		
	}
	
	
	/**
	 * Metodo utilizado para seleccionar 1 o mas Personas, en base
	 * a una lista de condiciones y extraer el objeto Personas
	 *
	 * @param where Lista de condiciones de la consulta
	 * @return un List de Personas
	 */
	public List<Persona> seleccionarPersona(List<String> where){
		Persona persona = null;
		List<Persona> personas = new ArrayList<Persona>();
		Informix q1 = new Informix("Personal", "Informix/Libsflex");
		StringBuffer condicion = new StringBuffer("");
		try{
			//Primero condicion
			for(String cadena : where){
				condicion.append(cadena+" AND ");
			}
			//Borrar el utlimo AND
			condicion.delete(condicion.lastIndexOf("AND", condicion.length()), condicion.length());
		
			q1.setQry("SELECT nip,appat,apmat,nombre,fechanac,telpart,sexo,calle,desccolonia FROM pers1 p,outer colonia c WHERE p.cvecolonia=c.cvecolonia AND "+condicion);
			ResultSet rs = q1.getRegisters();
			while(rs.next()){
				persona = new Persona(rs.getString(1).trim());
				persona.setApellidopaterno(rs.getString(2).trim());
				persona.setApellidomaterno(Utilerias.getValor(rs.getString(3)));
				persona.setNombre(rs.getString(4).trim());
				persona.setFechaNacimiento(Utilerias.cambiarFecha(rs.getDate(5)));
				persona.setTelefono(Utilerias.getValor(rs.getString(6)));
				persona.setSexo(Utilerias.getValor(rs.getString(7)));
				persona.setDomicilio(Utilerias.getValor(rs.getString(8)));
				persona.setColonia(Utilerias.getValor(rs.getString(9)));
				personas.add(persona);
				persona = null;
			}
			rs.close();
			rs = null;

			return personas;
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
	 * Metodo utilizado para insertar una nueva Persona
	 *
	 * @param persona
	 * @return un String con el resultado satisfactorio o no satisfactorio.
	 */
	public String insertarPersona(Persona persona){
		
		return "No Implementado A\ufffdn";
	}
	
	/**
	 * Metodo utilizado para actualizar una Persona
	 *
	 * @param persona
	 * @return un String con el resultado satisfactorio o no satisfactorio.
	 */
	public String actualizarPersona(Persona persona){
		
		return "No Implementado A\ufffdn";
	}
	
	/**
	 * Metodo utilizado para eliminar una Persona
	 *
	 * @param nip NIP de la Persona
	 * @return un String con el resultado satisfactorio o no satisfactorio.
	 */
	public String eliminarPersona(String nip){
		
		return "No Implementado A\ufffdn";
	}
}
