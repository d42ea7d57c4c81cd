/*
 * Runs the native ElvoDor clustering twice on five fixed values and prints each value's cluster
 * label. Free JVM memory is printed after a forced collection before and after the first call,
 * along with the difference, to show memory use across the native call.
 */
package elvodor;

public class MainClass {
	public static void main (String[] args) {
		double vet[] = {1.0, 2.0, 3.0, 4.0, 5.0};
		int resultVet[] = {};
		
		System.gc();
		long x = Runtime.getRuntime().freeMemory();
		System.out.println(x);

		System.out.println("1----------------------------");
		resultVet = ElvoDor.execute(vet);
		
		for (int i=0; i<resultVet.length; i++) {
			System.out.print("(" + resultVet[i] + ") ");
		}
		System.out.println();

		System.gc();
		long y = Runtime.getRuntime().freeMemory();
		System.out.println(y);
		System.out.println("************** " + (x-y) + " ************");

		System.out.println("-2----------------------------");
		resultVet = ElvoDor.execute(vet);
		for (int i=0; i<resultVet.length; i++) {
			System.out.print(resultVet[i] + " ");
		}
		System.out.println();
		System.out.println(Runtime.getRuntime().freeMemory());


}	
}
