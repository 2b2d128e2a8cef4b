/*
 * Compiles Java source files into class files, using the in-process compiler class
 * com.sun.tools.javac.Main when it can be loaded and otherwise a javac process. compile builds one
 * argument list (debug info, classpath, sourcepath, output directory, then the sources) and passes
 * it to compileInternal or compileExternal, each run under a lock so that compilations on the same
 * path do not overlap. Both paths report failure by throwing ClassNotFoundException with the
 * command line and any captured output, so a normal return means success. The classpath starts
 * with the entries of the class loader that loaded this class.
 */
package com.selberix.cache;

import com.selberix.cache.util.BackgroundStreamReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;

public class JavaCompiler  {

    /**
     * Compile specified source file(s) into class files.
     *
     * @param srcFiles      java File Names
     * @param sourcepath path for the java file with packages
     * @param addClassPath  additional class path, appended to the current one
     * @param targetDir    destination directory to place java class file
     * @return true if compiled successfully
     * @throws ClassNotFoundException
     */


    public static boolean compile(String[] srcFiles,
                                  String sourcepath,
                                  String addClassPath,
                                  String targetDir) throws ClassNotFoundException {
        // Passes no output stream; the in-process path then buffers compiler output for its error
        // message.
        return compile(srcFiles, sourcepath, addClassPath, targetDir, null);
    }

    /**
     * Compile specified source file(s) into class file(s).
     * @param srcFiles      java File Names
     * @param sourcepath path for the java file with packages
     * @param addClassPath  additional class path, appended to the current one
     * @param targetDir    destination directory to place java class file
     * @param out an optional printstream to redirect compilation output to.
     * @return true if compiled successfully
     * @throws ClassNotFoundException
     */
    public static boolean compile(String[] srcFiles,
                                  String sourcepath,
                                  String addClassPath,
                                  String targetDir,
                                  PrintStream out)
            throws ClassNotFoundException {

        // The extra classpath is appended after the current one with the platform separator, for
        // example "/app/a.jar:/extra" on Unix.
        String[] compargs = {
            "-g",
            "-classpath", getClassPath() + File.pathSeparatorChar + addClassPath,
            "-sourcepath", sourcepath,
            "-d", targetDir,
        };

        // Example: two source files give 7 option strings plus 2 names, so 9 arguments, with the
        // sources last.
        String[] args = new String[compargs.length + srcFiles.length];

        int i;
        for (i = 0; i < compargs.length; i++) {
            args[i] = compargs[i];
        }

        for (int j = 0; j < srcFiles.length; j++, i++) {
            args[i] = srcFiles[j];
        }
                
        Class internalCompiler = null;
        try {
            // Loading by name lets a runtime without the JDK compiler classes take the external
            // path instead of failing.
            internalCompiler = Class.forName("com.sun.tools.javac.Main");
        } catch (ClassNotFoundException x) {
            // fall back to the external javac
            internalCompiler = null;
        }
        boolean compileOk;
        if (internalCompiler != null) {
            // Locking on the compiler class serializes in-process compilations, which is needed
            // because compileInternal swaps the JVM-wide System.out and System.err.
            synchronized (internalCompiler) {
                compileOk = compileInternal(internalCompiler, args, out);
            }
        } else {
            // External compilations are serialized on the shared Runtime object.
            synchronized (java.lang.Runtime.getRuntime()) {
                compileOk = compileExternal(args, out);
            }
        }
        return (compileOk);
    }


    /**
     * Compiles with the in-process javac, redirecting System.out and System.err
     * while it runs.
     */
    private static boolean compileInternal(Class compilerClass, String[] args, PrintStream pout) throws ClassNotFoundException {
        ByteArrayOutputStream out = null;
        // When the caller gives no stream, output goes to a buffer so that it can be appended to
        // the error message.
        if (pout == null) {
            out = new ByteArrayOutputStream();
            pout = new PrintStream(out, true);
        }
        PrintStream systemOut = System.out;
        PrintStream systemErr = System.err;
        // Both standard streams point at pout while javac runs and are restored in finally.
        System.setOut(pout);
        System.setErr(pout);
        int result;
        try {
            result = -1;
            // The last argument is the last source file, which names the file in error messages.
            String srcFile = args[args.length - 1];
            try {
                Object compiler = compilerClass.newInstance();
                Class[] argTypes = new Class[1];
                argTypes[0] = (new String[0]).getClass();
                Method compile = compilerClass.getMethod("compile", argTypes);
                // compile(String[]) is called reflectively and returns javac's exit code, 0 on
                // success; any reflection or compiler exception becomes ClassNotFoundException
                // with the cause kept.
                result = ((Integer) compile.invoke(compiler, new Object[] {args})).intValue();
            } catch (Exception x) {
                throw new ClassNotFoundException("Failed to compile file " + srcFile, x);
            }

            // A non-zero code throws with the full javac command line, plus the buffered output
            // when the caller passed no stream.
            if (result != 0) {
                String cmdstr = "javac ";
                for (int i = 0; i < args.length; i++) {
                    cmdstr += args[i] + " ";
                }
                String msg = "Errors compiling " + srcFile + ": " + cmdstr;
                if (out != null) {
                    msg += out.toString();
                }
                throw new ClassNotFoundException(msg);
            }
        } finally {
            // Restored even when compilation throws, so later output in the JVM is not sent to
            // pout.
            System.setOut(systemOut);
            System.setErr(systemErr);
        }
        return (result == 0);
    }


    private static boolean compileExternal(String[] args, PrintStream pout) throws ClassNotFoundException {
        // Prepends the executable name, which Runtime.exec resolves through the system path.
        String[] cmd = new String[args.length + 1];
        cmd[0] = "javac";
        for (int i = 0; i < args.length; i++)
            cmd[i + 1] = args[i];
        String srcFile = args[args.length-1];

        int status;
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            // Two receiver threads drain stdout and stderr into pout so that javac cannot stall on
            // a full pipe.
            BackgroundStreamReceiver ir =
                    new BackgroundStreamReceiver(p.getInputStream(), pout, "Compilation Output", 1, false);
            BackgroundStreamReceiver er =
                    new BackgroundStreamReceiver(p.getErrorStream(), pout, "Compilation Errors", 1, false);
            ir.start();
            er.start();
            Thread me = Thread.currentThread();
            int myP = me.getPriority();
            // The calling thread drops to minimum priority while it polls the receivers; finally
            // restores its old priority.
            me.setPriority(Thread.MIN_PRIORITY);
            try {
                // Polls until both receivers finish; a receiver failure kills javac and is
                // rethrown.
                while (ir.isAlive() || er.isAlive()) {
                    try {
                        ir.checkException();
                        er.checkException();
                    } catch (Exception x) {
                        p.destroy(); /* Kill javac */
                        throw x;
                    }
                }
                status = p.waitFor();
            } finally {
                me.setPriority(myP);
            }
            // Joining and checking again catches a receiver failure raised after the polling loop
            // last looked.
            ir.join();
            er.join();
            ir.checkException();
            er.checkException();
            // A non-zero exit status throws with the command line and both receivers' collected
            // results.
            if (status != 0) {
                String cmdstr = "";
                for (int i = 0; i < cmd.length; i++)
                    cmdstr += cmd[i] + " ";
                throw new ClassNotFoundException("Errors compiling " + srcFile + ": " + cmdstr + "\n" + ir.getResult() + "; " + er.getResult());
            }
        } catch (Exception x) {
            // ClassNotFoundException passes through unchanged; other failures, such as javac not
            // being found by exec, are printed to pout when one is given and then wrapped.
            if (x instanceof ClassNotFoundException) {
                throw (ClassNotFoundException) x;
            } else {
                if (pout != null) {
                    x.printStackTrace(pout);
                }
                throw new ClassNotFoundException("Failed to compile file " + srcFile, x);
            }
        }
        return (status == 0);
    }

    private static String getClassPath() {
        // extract full class path
        // from the URLs of the class loader if it is a URLClassLoader
        ClassLoader loader = JavaCompiler.class.getClassLoader();
        // Loaders other than URLClassLoader fall back to the java.class.path system property.
        if (!(loader instanceof URLClassLoader)) {
            return System.getProperty("java.class.path");
        }

        URLClassLoader urlLoader = (URLClassLoader) loader;

        URL[] urls = urlLoader.getURLs();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < urls.length; i++) {
            sb.append(filePath(urls[i]));
            // The separator goes only between entries, so there is no trailing separator.
            if (i < urls.length - 1) {
                sb.append(File.pathSeparator);
            }
        }
        return sb.toString();
    }

    private static String filePath(URL url) {
        try {
            // The URI form decodes escapes such as %20 in the path; getFile is used when the URI
            // has no path or the URL is not a valid URI.
            String path = url.toURI().getPath();
            return path != null ? path : url.getFile();
        } catch (URISyntaxException x) {
            return url.getFile();
        }
    }
}
