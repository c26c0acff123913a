package app.logging.bridge;

// The small types that CallbackRunner, LogForwarder and ServiceHolder name.

class ViewHost {
   ReadyListener listener;
}

interface ReadyListener {
}

class DefaultReadyListener implements ReadyListener {
   void onReady() {
   }
}

interface LogListener {
   void info(LogSource source, String message);

   void warn(LogSource source, String message);

   void error(LogSource source, String message, Throwable error);

   void debug(LogSource source, String message);
}

class LogSource {
}

class LogMessages {
   String warningMessage;
   String errorMessage;
   String debugMessage;
}

interface LogSink {
   void write(String message);
}

class ConfigStore {
}

class ConfigGateway {
   ConfigGateway(ConfigStore store) {
   }
}
