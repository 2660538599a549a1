// Stand-in for DataStore's corruption-handler function (a one-argument function).
package functions;

public interface Transform {
    Object invoke(Object argument);
}
