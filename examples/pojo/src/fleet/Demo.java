/*
 * Runs one truck through an ObjectManager: insert, open by id and by primary key, query, update
 * with a check from a second manager, then remove, printing each result.
 */
package fleet;

import java.io.Serializable;
import java.util.Arrays;

import com.privitec.ApplicationContext;
import com.privitec.ObjectManager;

/**
 * Keeps trucks through an ObjectManager: insert, open, query, update, remove.
 * Arguments: the database URL, for instance jdbc:Cache://127.0.0.1:1972/USER, and optionally the
 * mode, full or light.
 */
public class Demo {
	public static void main(String[] args) throws Exception {
		ApplicationContext context = new ApplicationContext();
		context.setConnectionOptions(args[0], "_SYSTEM", "SYS");
		// With no second argument, null is passed as the mode.
		ObjectManager om = context.createObjectManager(args.length > 1 ? args[1] : null);

		Truck t = new Truck();
		t.setPlate("HH-1234");
		t.setMake("MAN");
		t.setLoad(12);
		t.getStops().addAll(Arrays.asList("Hamburg", "Bremen"));
		Serializable id = om.insert(t, true);
		System.out.println("inserted " + id);

		Truck opened = om.openById(Truck.class, id);
		System.out.println("opened by id: " + opened);
		// The plate string is passed as the key value; Truck declares a unique index PlateKey on
		// plate.
		System.out.println("opened by plate: " + om.openByPrimaryKey(Truck.class, "HH-1234"));
		for (Truck heavy : om.getByQuery(Truck.class, "load > ?", 10))
			System.out.println("load over 10: " + heavy);

		t.setLoad(8);
		t.getStops().add("Kiel");
		om.update(t, true);
		// A second manager from the same context reads the truck back, so the printed state does
		// not come from t itself.
		ObjectManager fresh = context.createObjectManager();
		System.out.println("updated: " + fresh.openById(Truck.class, id));
		fresh.close();

		om.removeFromDatabase(t);
		System.out.println("after removal: " + om.getByQuery(Truck.class, "plate = ?", "HH-1234").iterator().hasNext());
		om.close();
	}
}
