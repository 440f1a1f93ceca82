package se.norvetra.reflect;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarException;
import java.util.jar.JarFile;

public class ClassFinder {
	/**
	 * Tries to find the shared instance of the given class by calling c.getMethod("sharedInstance").
	 * If the method does not exist or it is not possible to call it, a new instance of the given class will be created using the default (or none existing) constructor.
	 * @param c
	 * @return	The shared instance of the given class or a new instance if non existing.
	 */
	public static <T> T getInstance(Class<T> c){
		T returnElement = null;
        try{
        	//Try to get the "shared instance"
            Method m = c.getMethod("sharedInstance", (Class[])null);
            if(c.isAssignableFrom(m.getReturnType())){
                //Correct return type
                //Try to get the "shared instance"
                returnElement = (T) m.invoke(null, (Object[])null);
            }
        } catch (NoSuchMethodException e) {
            //Does not contain any method named "sharedInstance".
        }
        catch (IllegalAccessException e){
            //Could not call the "sharedInstance" method
        }
        catch (InvocationTargetException e){
            //Could not call the "sharedInstance" method
        }
        try{
        	if(returnElement == null){
        		returnElement = c.newInstance();
        	}
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return returnElement;
	}
	
    /**
     * This method locates all classes currently visible to this application which implement the given interface. 
     * Interfaces are not included, only classes directly declaring the interface qualify as implementing classes.
     *
     * The interface being queried for implementation is defined by the interfaceClass parameter.
     *
     * @param interfaceClass a class of type Class defining the interface class for which we want to find implementing classes.
     *
     * @return a List of Class objects, each of which is the type of class which implements the interface.
     * 		   If no implementing classes can be found, an empty list is returned.
     */
    public static <T> List<Class<T>> findImplementors(Class<T> interfaceClass){

        //Find the classpath
        String[] classPaths = System.getProperty("java.class.path").split(File.pathSeparator);
        //The return list
        final List<Class<T>> returnList = new Vector<Class<T>>();

        //Traverse each directory in the classpath
        for(String classPath: classPaths){
            System.out.println("Searching " + classPath);
            File f = new File(classPath);
            if(f.isDirectory()){
                try {
					traverseDirectory(f, f, returnList, interfaceClass);
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
            else{
                try {
                    JarFile jf = new JarFile(f);
                    try {
					Enumeration<JarEntry> entries = jf.entries();
                    while(entries.hasMoreElements()){
                        JarEntry entry = entries.nextElement();
                        if(!entry.isDirectory() && entry.getName().endsWith(".class")){
                            String className = entry.getName().replaceAll("/", ".").substring(0, entry.getName().length()-6);
                            testClass(className, returnList, interfaceClass);
                        }
                    }
                    } finally {
                        jf.close();
                    }
                } catch (JarException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnList;
    }

    /**
     * Traverse a given directory to find classes that implements the given interface.
     *
     * @param dir The directory to traverse.
     * @param baseDirectory The basedirectory that is used as the root of the path to the class.
     * @param list The list where implementing classes should be added.
     * @param interfaceClass The class to check implementation of.
     * @throws IOException If any I/O exception occurs.
     */
    private static <T> void traverseDirectory(File dir, File baseDirectory, List<Class<T>> list, Class<T> interfaceClass) throws IOException{
        for(File f:dir.listFiles()){
            if(f.isDirectory()){
                //Traverse the subdirectory
                traverseDirectory(f, baseDirectory, list, interfaceClass);
            }
            else if(f.getName().endsWith(".class")){
            	//construct the classname
            	String className = f.getCanonicalPath().substring(baseDirectory.getCanonicalPath().length(), f.getCanonicalPath().length()-6);
            	//Replace slash for the classpath
            	String separator = System.getProperty("file.separator").replaceAll("\\\\","\\\\\\\\");
            	className = className.replaceAll(separator, ".");
            	if(className.startsWith(".")) className = className.substring(1);
                testClass(className, list, interfaceClass);
            }
        }
    }

    /**
     * Test the given class for implementation of the given interface, and if so the class is added to the given list.
     *
     * @param className The complete className of the class.
     * @param list The list where implementing classes should be added.
     * @param interfaceClass The class to check implementation of.
     */
    @SuppressWarnings("unchecked")
	private static <T> void testClass(String className, List<Class<T>> list, Class<T> interfaceClass){
        try {
            //Load the class
			Class c = ClassLoader.getSystemClassLoader().loadClass(className);
			if(c.isInterface()) return;
			//Get all interfaces of the class
			Class[] interfaces = c.getInterfaces();
			for(Class iface:interfaces){
				if(iface.equals(interfaceClass)) list.add(c);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (LinkageError e) {
			e.printStackTrace();
		}
    }
}
