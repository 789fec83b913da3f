// Ejemplo: llama algunos objetos de negocio de 001_lv y 004_accesos y el repositorio de 002_alfresco
// por los sustitutos (ver README)
import com.lanrivo.lv.*;
import com.lanrivo.lv.negocio.*;
import com.lanrivo.lv.libs.seguridad.*;
import com.lanrivo.lv.dis.apps.accesos.negocio.*;

var empleado = EmpleadoDAO.getInstance().seleccionarEmpleado("P001");
System.out.println("Empleado P001: " + (empleado == null ? "no existe" : empleado.getNombreCompleto() + ", area " + empleado.getAreaTrabajo().getDescripcion()));
System.out.println("Arbol de areas: " + AreaDAO.getInstance().obtenerArbol());
var proyecto = ProyectoDAO.getInstance().seleccionarProyecto("PRU", "JPEREZ");
System.out.println("Menu de JPEREZ en PRU: " + (proyecto == null ? "sin proyecto" : ProyectoDAO.getInstance().obtenerMenu(proyecto.getModulos(), "JPEREZ")));
System.out.println("Frecuencias activas: " + FrecuenciaReporteBO.getInstance().seleccionarFrecuenciasReporteActivas().length);
var proy = ProyBO.getInstance().seleccionarProy("ACC");
System.out.println("Proyecto ACC: " + (proy == null ? "no existe" : proy.getDescproy()));
for (var rol : RolesBO.getInstance().seleccionarRolesPorProyecto("ACC")) System.out.println("Rol: " + rol.getCverol() + " " + rol.getDescrol());
var hijos = new com.lanrivo.lv.alfresco.Alfresco().seleccionarHijos("cm:GCN");
System.out.println("Documentos bajo GCN en el repositorio: " + (hijos == null ? 0 : hijos.length));
/exit
