/*
 * Reads the result lists the server returns and turns them into exceptions, listener messages and
 * method return values. evalResultList reads user errors, server errors and then messages in that
 * order, since each step consumes the next items of the same list. An error record holds a code
 * string, a message and an optional nested list read by code: -7 rebuilds the message, -8 keeps
 * the list for a following record, -9 hands a status binary to the database.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.Logger;
import com.selberix.objects.MessageListener;
import com.selberix.objects.SystemError;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

class ServerOutputProcessor {

    JBindDatabase mDB;

    public ServerOutputProcessor(JBindDatabase db) {
        mDB = db;
    }

    protected void evalUserErrors(Object syslist) throws CacheException {
        Object errInfo = null;
        int errCode = -1;
        try {
            // The user error block is a byte item; null means no user error, otherwise it is
            // parsed as a list with the reply's connection info, and a non-empty list raises its
            // first record as a CacheServerException.
            byte[] info = SysListProxy.getByte(syslist);
            if(info == null) return;
            errInfo = SysListProxy.createSysList(info, false,
                                        SysListProxy.getConnectionInfo(syslist));
            if (errInfo != null && ! SysListProxy.atEnd(errInfo)) {
                ErrorData errData = evalError(errInfo);
                CacheException x = new CacheServerException(errData.message, errData.code);
                if(Logger.debugOn()) x.printFullTrace(Logger.out);
                throw x;
            }
        } catch (SQLException ex) {
            if(errCode > 0) {
                throw new CacheException("Unknown error", errCode, ex);
            }
            throw new CacheServerException(ex, "Unable to get user error information");
        }
    }

    protected void evalServerErrors(Object syslist) throws CacheException {
        Object errInfo = null;
        ErrorData err = null;
        try {
            errInfo = SysListProxy.getSysList(syslist);
            // A non-empty server error section holds a nested record list; only its first record
            // becomes the thrown exception.
            if (errInfo != null && ! SysListProxy.atEnd(errInfo)) {
                errInfo = SysListProxy.getSysList(errInfo);
                err = evalError(errInfo);
                CacheException x = new CacheServerException(err.message, err.code);
                if(Logger.debugOn()) x.printFullTrace(Logger.out);
                throw x;
            }
        } catch (SQLException ex) {
            if(err != null && err.code > 0) {
                throw new CacheException("Unknown error while closing objects",
                                         err.code, ex);
            }
            throw new CacheServerException(ex,
                            "Unable to get server error information for error while closing objects");
        }
    }

    protected void evalResultList(Object syslist) throws CacheException {
        evalUserErrors(syslist);
        evalServerErrors(syslist);
        evalMessages(syslist);
    }

    protected void evalClosingErrros(Object objsLeft, List exceptions) {
        // Never throws: every failure, including the exception evalServerErrors raises, is added
        // to the caller's list. A -8 record's data list becomes the next record to read; the first
        // record with any other code ends the loop with one exception added.
        try {
            evalServerErrors(objsLeft);
            objsLeft = SysListProxy.getSysList(objsLeft);
            while (objsLeft != null && ! SysListProxy.atEnd(objsLeft)) {
                ErrorData err = evalError(objsLeft);
                if (err.code == -8) {
                    objsLeft = err.data;
                } else {
                    objsLeft = null;
                    exceptions.add(new CacheServerException(err.message, err.code));
                }
            }
        } catch (Throwable x) {
            exceptions.add(x);
        }
    }


    private void evalMessages(Object syslist) throws CacheException {
        try {
            String message = null;
            StringBuffer buf = new StringBuffer();
            // The message section is a count followed by that many strings; null pieces are
            // skipped, and when nothing remains no listener is called.
            int n = SysListProxy.getInteger(syslist);
            for(int i=0; i < n; i++) {
                String piece = SysListProxy.getString(syslist);
                if(piece != null) buf.append(piece);
            }
            if(buf.length() > 0) message = buf.toString();
            if(message == null) return;
            Iterator it = mDB.messageListneres();
            while(it.hasNext()) {
                Object next = it.next();
                if(next instanceof MessageListener) {
                    ((MessageListener)next).messageReceived(message);
                }
            }
        } catch (SQLException ex) {
            throw new CacheException(ex, "Error extarcting server's message");
        }
    }

    private ErrorData evalError(Object errInfo) throws CacheException {
        ErrorData errData = new ErrorData();
        try {
            String sCode = SysListProxy.getString(errInfo);
            errData.code = Integer.parseInt(sCode);
            errData.message = SysListProxy.getString(errInfo);
        } catch (Exception x) {
            // If the code string itself fails to parse, errData.code is still 0, so the message
            // reports code = 0.
            throw new CacheException(x,
                "Failed to interpret error information, code = " + errData.code);
        }

        if (! SysListProxy.atEnd(errInfo)) {
            Object data;
            try {
                data = SysListProxy.getSysList(errInfo);
            } catch (SQLException x) {
                throw new CacheException(x, "Failed to get error info");
            }
            if(errData.code == -7) {
                errData.message = getClosingErrorMessage(data);
            } else if(errData.code == -8) {
                errData.data = data;
            } else if(errData.code == -9) {
                errData.data = data;
                try {
                    // For -9 the first item of the nested list is skipped and the next byte item
                    // is the status passed to parseStatus, while errData.data keeps the list
                    // itself.
                    SysListProxy.skip(data, 1);
                    data = SysListProxy.getByte(data);
                } catch (SQLException x) {
                    throw new CacheException("Failed to get error info for error -9", -9, x);
                }
                Dataholder dh = new Dataholder(Dataholder.BINARY, data);
                mDB.parseStatus(dh);
            }
        }
        return errData;
    }

    private static class ErrorData {
        public int code;
        public String message;
        public Object data;
    }

    private static String getClosingErrorMessage(Object errInfo) throws CacheException {
        try {
            int oref = SysListProxy.getInteger(errInfo);
            int num = SysListProxy.getInteger(errInfo);
            String msg = SysListProxy.atEnd(errInfo) ? "" : SysListProxy.getString(errInfo);
            // Example: oref 12, count 3 and no trailing text give "...for oref 12 by 3 " with a
            // trailing space.
            return "Error while closing objects: Failed to decrease reference count for oref "
                    + oref + " by " + num + ' ' + msg;
        } catch (SQLException x) {
            throw new SystemError(x, "Failed to interpret closing error");
        }
    }


    protected Dataholder[] evalMethodReturnA(Object retValues, Dataholder[] args, int[] refs, int retType,
                                             String errorMessage) throws CacheException {
        // Slot 0 receives the return value and slot i the value for refs[i-1], a 1-based argument
        // position. Example: refs {2} with three args gives length 2, and slot 1 is read as an
        // object when args[1] has type 512 or 1026.
        Dataholder[] result = new Dataholder[refs.length+1];

        for(int i=1; i < result.length; i++) {
            int argIdx = refs[i-1] - 1;
            // A position past the last argument stops the loop and leaves the remaining slots
            // null; a position of 0 or less leaves its slot null without reading.
            if(argIdx >= args.length) break;
            if(argIdx >= 0) {
                int argType = args[argIdx].getType();
                boolean isObj = (argType == 512
                        || argType == 1026);
                result[i] = getValue(retValues, isObj, true, errorMessage);
            }
        }

        // By-reference values are read before the return value; retType 1 reads an object, 3 reads
        // nothing, and any other value reads a wrapped literal.
        if (retType == 1) {
            result[0] = getValue(retValues, true, true, errorMessage);
        } else if (retType != 3) {
            result[0] = getValue(retValues, false, true, errorMessage);
        } else {
            result[0] = null;
        }
        return result;
    }

    private Dataholder getValue(Object list, boolean isObj, boolean checkTempCache,
                                String errorMessage) throws CacheException {
        try {
            if(isObj) {
                return mDB.getServerObject(list, checkTempCache);
            } else {
                Object obj = SysListProxy.getWrappedItem(list);
                return new Dataholder(Dataholder.WRAPPED_ITEM, obj);
            }
        } catch (SQLException x) {
            throw new CacheException(x, errorMessage);
        }
    }

}
