package com.lanrivo.lv.libs.seguridad;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Loads a project with its modules and renders a sorted module list as tree XML or menu XML.
 */
public class ProyectoDAO {
	private static ProyectoDAO instance = null;
	
	/**
	 * i is the cursor shared by the recursive builders, and xmlS is their output buffer, so the
	 * builds are synchronized: one finishes before another starts on the same instance.
	 */
	private Integer result = 0,  
			        i = 0;
	private StringBuilder xmlS = new StringBuilder();

	public static ProyectoDAO getInstance(){
		if(instance == null){
			instance = new ProyectoDAO();
		}
		
		return instance;
	}
	
	/**
	 * Obtener un objeto proyecto para obtener los modulos en los que se tiene permiso
	 * @param proyecto
	 * @return Proyecto con los modulos a los que se tiene permiso
	 * */
	public Proyecto seleccionarProyecto(String proyecto, String usuario){
	    Proyecto projecto = null;
	    Informix informix = new Informix("Seguridad","Informix/Libsflex");
	    		    
	    try{
	    	informix.setQry("SELECT cveproy, descproy FROM proy WHERE cveproy = ?");

			informix.setPreparaSelect();

			//Datos para PreparaSelect
			informix.modificarValSelect(1, proyecto);
			
			ResultSet rs = informix.getSelect();

			// If no row matches, the loop never runs and null is returned.
			while(rs.next()){
				projecto = new Proyecto(proyecto);
				projecto.setClave(rs.getString(1).trim());
				projecto.setDescripcion(rs.getString(2).trim());
				projecto.setModulos(ModuloDAO.getInstance().seleccionarModulo(proyecto, usuario));
			}

			return projecto;			
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			throw new DAOException(e.getMessage());
		}
		finally{
			informix.desconectarBD();
		}
	}
		
	/**
	 * Insertar un nuevo proyecto para garantizar permiso a un usuario.
	 * @param proyecto
	 * @return Integer rows afectads con el insert
	 * */
	public Integer insertarProyecto(Proyecto proyecto){
		
		return result;
	}
	
	/**
	 * Actualizar la informacion de un proyecto para un usuario determinado
	 * @param proyecto
	 * @return Integer filas afectadas con el update
	 * */
	public Integer actualizarProyecto(Proyecto proyecto){
		
		return result;
	}
	
	/**
	 * Borrar informacion relativa a un proyecto para un ciertousuario.
	 * @param clave 
	 * @return Integer filas afectadas con el delete
	 * */
	public Integer eliminarProyecto(String clave){
				
		return result;
	}
	
	/**
	 * Devuelve el arreglo de nodos en xml
	 * @param modulos con estructura de plancha ordenada por posicion
	 * @return xml con el arbol de modulos
	 */
	public synchronized String obtenerArbol(List<Modulo> modulos){
		
		i = 0;
		xmlS.setLength(0);
		
		xmlS.append("<>");
		
		while(i < modulos.size()){			
			String nodo = modulos.get(i).getClave();
			String pos  = modulos.get(i).getPosicion();			
			String desc = StringEscapeUtils.escapeXml(modulos.get(i).getDescripcion());
			String acce = modulos.get(i).getAcceso();
			
			xmlS.append(new StringBuilder("<").append(nodo).append(" id=\"").append(desc).append("\"").append(
                                          " cvemodulo=\"").append(nodo).append("\"").append(                    
					                      " acceso=\"").append(acce).append("\" padre='si'>").toString());
			i++;
			// The root's children are the following modules whose first pair matches the root's
			// first pair.
			insertarHijosArbol(i,0,pos.substring(0,2),modulos);
			
			xmlS.append(new StringBuilder("</").append(nodo).append(">").toString());
		}
		xmlS.append("</>");
		
		return xmlS.toString();
	}
	
	/**
	 * Consumes consecutive modules whose pair at nivel equals posi, and stops at the first
	 * mismatch. Each matched posicion must have at least nivel+4 characters, or substring throws.
	 */
	private void insertarHijosArbol(int padre, int nivel, String posi, List<Modulo> modulos){
		while(i < modulos.size()){

			if(modulos.get(i).getPosicion().substring(nivel,(nivel + 2)).equals(posi)){

				String nodo = modulos.get(i).getClave();
				String pos  = modulos.get(i).getPosicion();				
				String desc = StringEscapeUtils.escapeXml(modulos.get(i).getDescripcion());
				String acce = modulos.get(i).getAcceso();
				xmlS.append(new StringBuilder("<").append(nodo).append(" id=\"").append(desc).append("\"").append(
	                                          " cvemodulo=\"").append(nodo).append("\"").append(                    
						                      " acceso=\"").append(acce).append("\"").append("  padre='no'>").toString());

				i++;
				// The grandchildren of a match are compared on its next pair.
				insertarHijosArbol(i,nivel+2,pos.substring(nivel+2,nivel+2+2),modulos);

				xmlS.append(new StringBuilder("</").append(nodo).append(">").toString());			
	        
			}else{
				break;
			}

		}
	}
	
	/**
	 * Devuelve el menu en xml con los modulos a los que el usuario tiene acceso
	 * @param modulos con estructura de plancha ordenada por posicion
	 * @return xml con los elementos del menu
	 */
	public synchronized String obtenerMenu(List<Modulo> modulos, String usuario){
		
		i = 0;
		xmlS.setLength(0);
		
		xmlS.append("<>");
		
		while(i < modulos.size()){			
			String nodo = modulos.get(i).getClave();
			String pos  = modulos.get(i).getPosicion();			
			String desc = StringEscapeUtils.escapeXml(modulos.get(i).getDescripcion());
			
			if(!"".equals(usuario)){
				// Requires acceso to have at least two characters, as "SI" and "NO" do.
				if(modulos.get(i).getAcceso().substring(0,2).equals("SI")){
					xmlS.append(new StringBuilder("<menuitem label=\"").append(desc).append("\"").append(
                                                  " data=\"").append(nodo).append("\">").toString());
					
					i++;
					insertaHijosMenu(i,0,pos.substring(0,2), usuario, modulos);
					
					xmlS.append("</menuitem>");
				}else{
					// A denied root is hidden with its children: they are read past like a granted
					// root's, and what they wrote is dropped.
					int largo = xmlS.length();
					i++;
					insertaHijosMenu(i,0,pos.substring(0,2), usuario, modulos);
					xmlS.setLength(largo);
				}
			}else{
				xmlS.append(new StringBuilder("<menuitem label=\"").append(desc).append("\"").append(
                                              " data=\"").append(nodo).append("\">").toString());
			    i++;
			    insertaHijosMenu(i,0,pos.substring(0,2), usuario, modulos);
				
				xmlS.append("</menuitem>");
			}
			
			
		}
		xmlS.append("</>");
		
		return xmlS.toString();
	}
	
	private void insertaHijosMenu(int padre, int nivel, String posi, String usuario, List<Modulo> modulos){
		while(i < modulos.size()){

			if(modulos.get(i).getPosicion().substring(nivel,(nivel + 2)).equals(posi)){

				String nodo = modulos.get(i).getClave();
				String pos  = modulos.get(i).getPosicion();				
				String desc = StringEscapeUtils.escapeXml(modulos.get(i).getDescripcion());
				
				if(!"".equals(usuario)){
					if(modulos.get(i).getAcceso().substring(0,2).equals("SI")){
						// "separator" is only recognised below the root level. It emits a type
						// attribute instead of label and data.
						if("separator".equals(desc)){
							xmlS.append(
			                    new StringBuilder("<menuitem ").append(                    
	                                                                   "type=\"").append(desc).append("\">").toString());
						}else{
				             xmlS.append(
				                     new StringBuilder("<menuitem label=\"").append(desc).append("\"").append(
				                                 " data=\"").append(nodo).append("\">").toString());

				        }
						i++;
	                    insertaHijosMenu(i,nivel+2,pos.substring(nivel+2,nivel+2+2),usuario, modulos);
					    xmlS.append("</menuitem>");
                    
					}else{
						// A denied entry is hidden with its descendants, read past and dropped.
						int largo = xmlS.length();
						i++;
						insertaHijosMenu(i,nivel+2,pos.substring(nivel+2,nivel+2+2),usuario, modulos);
						xmlS.setLength(largo);
					}
				}else{
			    	if("separator".equals(desc)){
			             xmlS.append(
			                    new StringBuilder("<menuitem ").append(                    
                                                                   "type=\"").append(desc).append("\">").toString());
			    	}else{
			             xmlS.append(
			                     new StringBuilder("<menuitem label=\"").append(desc).append("\"").append(
			                                 " data=\"").append(nodo).append("\">").toString());

			        }
				    i++;
	                insertaHijosMenu(i,nivel+2,pos.substring(nivel+2,nivel+2+2),usuario, modulos);
				    xmlS.append("</menuitem>");
                }

			}else{
				break;
			}

		}
	}
}
