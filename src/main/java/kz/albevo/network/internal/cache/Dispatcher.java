/*
 * Declares a dispatcher with a start entry point and two helper contracts: one delivers a finished
 * Response for a Request, and the other runs a Request over the network, tagged with a trace
 * marker.
 */
package kz.albevo.network.internal.cache;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.NoConnectionException;
import kz.albevo.network.exception.NotFoundException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.Response;
import kz.albevo.network.request.Request;

public interface Dispatcher {
    void start();

    interface IResponsePoster {
        void postResponse(Request<?> request, Response<?> response);
    }

    interface INetworkPerformer {
        <T> Response<T> performRequest(Request<T> request, String traceMarker) throws NotFoundException,
                NoConnectionException, ServerResponseException, AuthenticationException;
    }
}
