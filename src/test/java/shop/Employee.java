package shop;

/** A subclass: its objects share the extent of Person. */
public class Employee extends Person {
	private double salary;
	private String title;

	public double getSalary() {
		return salary;
	}

	public void setSalary(double salary) {
		this.salary = salary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
