package com.zaltarix.libraries.network.classes.webservices;

import com.zaltarix.libraries.foundation.classes.factories.ModelFactory;
import com.zaltarix.libraries.foundation.interfaces.parsers.IParser;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionProgressListener;

import java.io.InputStream;
import java.util.Map;

/**
 * 
 * HTTP web service which transform the map in object
 * 
 * @param <T>
 */
public class HttpModelTransformerWebService<T> extends HttpWebService<T> {

	/**
	 * Without a factory this behaves like HttpWebService. With one, parsed lists and maps are
	 * turned into models.
	 */
	private ModelFactory modelFactory;

	/**
	 * 
	 * create a default HTTP web service
	 * 
	 */
	public HttpModelTransformerWebService() {
		this(null, null, null);
	}

	/**
	 * 
	 * create a default HTTP web service with a custom request
	 * 
	 * @param request
	 * 
	 */
	public HttpModelTransformerWebService(final HttpRequest request) {
		this(request, null, null);
	}

	/**
	 * 
	 * create a default HTTP web service with a custom progress listener
	 * 
	 * @param progressListener
	 */
	public HttpModelTransformerWebService(final IHttpConnectionProgressListener progressListener) {
		this(null, null, progressListener);
	}

	/**
	 * 
	 * create a default HTTP web service with a custom request and progress
	 * listener
	 * 
	 * @param request
	 * @param progressListener
	 */
	public HttpModelTransformerWebService(final HttpRequest request, final IHttpConnectionProgressListener progressListener) {
		this(request, null, progressListener);
	}

	/**
	 * 
	 * create an default HTTP web service with a custom request and parser
	 * 
	 * @param request
	 * @param parser
	 */
	public HttpModelTransformerWebService(final HttpRequest request, final IParser parser) {
		this(request, parser, null);
	}

	/**
	 * 
	 * create an default HTTP web service with a custom request, parser and
	 * progress listener
	 * 
	 * @param request
	 * @param parser
	 * @param progressListener
	 */
	public HttpModelTransformerWebService(final HttpRequest request, final IParser parser, final IHttpConnectionProgressListener progressListener) {
		// Every constructor ends here. The model factory can only be set through setModelFactory.
		super(request, parser, progressListener);
	}

	/**
	 * 
	 * get the model factory
	 * 
	 * @return the model factory
	 */
	public ModelFactory getModelFactory() {
		return modelFactory;
	}

	/**
	 * 
	 * set the model factory
	 * 
	 * @param modelFactory
	 */
	public void setModelFactory(final ModelFactory modelFactory) {
		this.modelFactory = modelFactory;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Object handleReceivedData(final InputStream receivedData) throws Exception {
		// The parent parses first, and only its parsed output is converted here.
		var result = super.handleReceivedData(receivedData);
		if (result != null && getModelFactory() != null) {
			// Iterables are checked before maps. Any other type, including the raw stream when no
			// parser is set, passes through unchanged.
			if (result instanceof Iterable<?>) {
				// These casts are unchecked, so a list element or map key of an unexpected type
				// only fails later, inside the factory.
				result = getModelFactory().newList((Iterable<Map<String, Object>>) result);
			} else if (result instanceof Map<?, ?>) {
				result = getModelFactory().newModel((Map<String, Object>) result);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return String.format("HttpModelTransformerWebService [modelFactory=%s, #parent=%s]", modelFactory, super.toString());
	}
}
