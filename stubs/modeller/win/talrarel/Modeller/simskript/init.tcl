# Stand-in for the start script of the simulation modeller. F4 checks that it is there and hands
# its path to bin_linux/start.sh; the stand-in modeller runs no script: it takes from this path the
# simskript folder, which holds the ini file, and the install folder two levels up.
