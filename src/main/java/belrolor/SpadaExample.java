package belrolor;

import java.lang.reflect.Field;

/**
 * Example host of the ARES window. The arguments are the JDBC driver, URL, user, password and the
 * mining server's address (host:port). It prints each event the window sends, and the rules once
 * they are generated, and ends the program when the window is closed.
 */
public class SpadaExample
{
	public static void main(String[] args)
	{
		final SpadaComponent spada = new SpadaComponent(args[0], args[1], args[2], args[3], args[4]);
		spada.registerSpadaListener(new SpadaListener()
		{
			public void spadaChanged(int event)
			{
				Field[] events = SpadaChangeEvent.class.getFields();
				for (int i = 0; i < events.length; i++)
				{
					try
					{
						if (events[i].getInt(null) == event) System.out.println(events[i].getName());
					}
					catch(IllegalAccessException e)
					{
						e.printStackTrace();
					}
				}
				if (event == SpadaChangeEvent.SPADA_RULES_GENERATED) System.out.println(spada.getRules());
				if (event == SpadaChangeEvent.SPADA_CLOSE) System.exit(0);
			}
		});
		spada.start();
	}
}
