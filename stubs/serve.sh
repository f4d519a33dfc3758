#!/bin/sh
# Stand-in for the app's WordPress server, which can't be had here: serves the posts and apps
# lists, their images and the mod files in stubs/www on 127.0.0.1:8089, the URLs in strings.xml.
exec python3 -m http.server 8089 --bind 127.0.0.1 --directory "$(dirname "$0")/www"
